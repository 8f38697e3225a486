package lwf.jianmengdaoke;

import java.util.Comparator;

public class DataCompare implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		Sprit p1 = (Sprit) o1;
		Sprit p2 = (Sprit) o2;
		return p1.getIndex() < p2.getIndex() ? -1 : 1;
	}

}
