/*
 * Orders Sprit objects for sorting by ascending getIndex() value.
 */
package lwf.jianmengdaoke;

import java.util.Comparator;

public class DataCompare implements Comparator<Sprit> {

	@Override
	public int compare(Sprit p1, Sprit p2) {
		return p1.getIndex() < p2.getIndex() ? -1 : 1;
	}

}
