/*
 * Draws one board cell and holds its piece code, grid column and row, and selection state. One
 * piece code carries both a colour and an item type: getPicBaseId takes the remainder by
 * colorcount to pick the picture, and getDj uses the colorcount-wide band the code falls in to
 * pick the item. setPiece records whether the code changed, and setSelect(false) then rebuilds the
 * texture and overlays through addDaoju. Selecting bumps the static GameManager.selectCount and
 * stores it in selectIndex, so indexes give the order of selection. colorcount is static and
 * shared by every instance.
 */
package lwf.jianmengdaoke;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import lwf.jianmengdaoke.GameManager.Daoju;

public class Sprit extends Sprite {
	private int col;

	private int row;

	private int piece;

	private int id;

	private int background;

	private boolean isSelect;
	
	private boolean isdie;
	
	private boolean isRefresh;
	/**
	 * Shared by all instances and by the static getPicBaseId; each construction with a GameManager
	 * overwrites it.
	 */
	static int colorcount=10;

	GameManager gameManager;

	protected Sprit(int handle) {
		super(handle);
		autoRelease(true);
	}

	protected Sprit(int piece, Texture2D texture, GameManager gameManager) {
		// The super call runs before colorcount is assigned below, so the first picture uses the
		// colorcount left by earlier constructions, or 10; the piece field itself stays 0 until
		// setPiece is called.
		super(PubTexture2D
				.make(PubTextureManager.pictures[getPicBaseId(piece)]));
		colorcount=gameManager.colorcount;
		this.gameManager = gameManager;
		autoRelease(true);
	}

	protected Sprit(Texture2D texture) {
		super(texture);
		autoRelease(true);
	}

	protected Sprit(Texture2D texture, WYRect rect) {
		super(texture, rect);
		autoRelease(true);
	}

	private static int getPicBaseId(int piece) {
		// With colorcount 10, piece 23 gives 3 and piece 20 gives 10 rather than 0, so live pieces
		// map to pictures 1 to colorcount and only piece 0 maps to 0.
		int id = piece % colorcount;
		if (piece == 0)
			return id;
		else if (id == 0)
			return colorcount;
		else
			return id;
	}

	public void addDaoju() {
		// Clears overlays from any earlier item first, so calling this again does not stack them.
		removeAllChildren(true);
		// 道具编号：2横 3竖 4冰冻 5十字 6同色 7加时
		switch (getDj().getIndex()) {
		case 7:
			Sprite addtime = Sprite.make(PubTexture2D
					.make("pic_time"));
			addtime.setPosition(boxlength / 2, boxlength / 2);
			addtime.setScale(0.5f);
			addtime.autoRelease();
			addChild(addtime);
			break;
		case 6:
			// The five-frame animation is built once per sprite and reused on later calls.
			if (aMagic == null) {
				aMagic=new Animation(0, 0.08f);
				aMagic.addFrame(0.16f, PubTexture2D
					.make("pic_magic"));
				aMagic.addFrame(0.16f, PubTexture2D
						.make("pic_magic_1"));
				aMagic.addFrame(0.16f, PubTexture2D
						.make("pic_magic_2"));
				aMagic.addFrame(0.16f, PubTexture2D
						.make("pic_magic_3"));
				aMagic.addFrame(0.16f, PubTexture2D
						.make("pic_magic_4"));
			}
			setTexture(PubTexture2D
					.make(PubTextureManager.pic_magic));
			// Loops until cleanup in setSelect removes it.
			runAction((RepeatForever) RepeatForever.make(
					(Animate) Animate.make(aMagic).autoRelease())
					.autoRelease());
			break;
		case 2:
			Sprite heng = Sprite
					.make(PubTexture2D
							.make(PubTextureManager.pic_action));
			heng.setPosition(boxlength / 2, boxlength / 2);
			heng.setContentSize(boxlength, boxlength);
			heng.setAutoFit(true);
			heng.autoRelease();
			// Z order -1 puts the rotating overlay behind the sprite's own texture.
			addChild(heng, -1);
			heng.runAction((RepeatForever) RepeatForever.make(
					((RotateBy) RotateBy.make(1f, 180).autoRelease()))
							.autoRelease());

			setTexture(PubTexture2D
					.make(PubTextureManager.heng_pictures[getPicBaseId()]));
			break;
		case 3:
			Sprite su = Sprite
					.make(PubTexture2D
							.make(PubTextureManager.pic_action));
			su.setPosition(boxlength / 2, boxlength / 2);
			su.setContentSize(boxlength, boxlength);
			su.setAutoFit(true);
			su.autoRelease();
			addChild(su, -1);
			su.runAction((RepeatForever) RepeatForever.make(
					((RotateBy) RotateBy.make(1f, 180).autoRelease()))
							.autoRelease());

			setTexture(PubTexture2D
					.make(PubTextureManager.su_pictures[getPicBaseId()]));
			break;
		case 4:
			Sprite bd = Sprite.make(PubTexture2D
					.make(PubTextureManager.bingdong));
			bd.setContentSize(boxlength, boxlength);
			bd.setPosition(boxlength / 2, boxlength / 2);
			bd.setAutoFit(true);
			bd.autoRelease();
			addChild(bd);

			break;
		case 5:
			Sprite shi = Sprite
					.make(PubTexture2D
							.make(PubTextureManager.pic_action));
			shi.setPosition(boxlength / 2, boxlength / 2);
			shi.setContentSize(boxlength, boxlength);
			shi.setAutoFit(true);
			shi.autoRelease();
			addChild(shi, -1);
			// Scaling by 1.2 and then by its reverse gives an endless pulse back to the starting
			// size.
			ScaleBy s = (ScaleBy) ScaleBy.make(1f, 1.2f).autoRelease();
			shi.runAction((RepeatForever) RepeatForever
					.make(((Sequence) Sequence.make(
							s,
							(ScaleBy) s.reverse().autoRelease())
							.autoRelease())).autoRelease());

			setTexture(PubTexture2D
					.make(PubTextureManager.shi_pictures[getPicBaseId()]));
			break;

		default:
			break;
		}
	}

	public int getCol() {
		return col;
	}

	public GameManager.Daoju getDj() {
		// With colorcount 10: 0 to 10 is normal, 11 to 20 heng, 21 to 30 su, 31 to 40 ice, 41 to
		// 50 shi, 51 to 60 samecolor, and above 60 addtime.
		return piece > colorcount * 6 ? Daoju.addtime
				: piece > colorcount * 5 ? Daoju.samecolor : piece > colorcount * 4 ? Daoju.shi
						: piece > colorcount * 3 ? Daoju.ice : piece > colorcount * 2 ? Daoju.su
								: piece > colorcount * 1 ? Daoju.heng : Daoju.normal;
	}

	public int getId() {
		return id;
	}

	/**
	 * Selection order taken from GameManager.selectCount when selected; resetIndex sets it back to
	 * 0.
	 */
	int getIndex() {
		return selectIndex;
	}

	public int getPicBaseId() {
		int id = piece % colorcount;
		if (piece == 0)
			return id;
		else if (id == 0)
			return colorcount;
		else
			return id;
	}

	float boxlength;

	public int getPiece() {
		return piece;
	}

	public int getRow() {
		return row;
	}

	public boolean isDie() {
		// Piece 0 counts as dead even when isdie is false.
		return isdie||piece==0;
	}
	public boolean isMagic() {
		return getDj()==Daoju.samecolor;
	}
	public boolean isSelect() {
		return isSelect;
	}

	public void randomBirthPic() {
		// Only the constructor that takes a GameManager sets gameManager, so this needs a sprite
		// built that way.
		setPiece(gameManager.produceElement());
	}

	void resetIndex() {
		selectIndex = 0;
	}

	public void setBackground(int background) {
		this.background = background;
	}

	public void setBox(float box) {
		this.boxlength = box;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPiece(int piece) {
		// isRefresh is read by setSelect(false) to decide whether the pictures must be rebuilt for
		// the new code.
		if(this.piece!=piece)isRefresh=true;
		else isRefresh=false;
		this.piece = piece;
		if(piece!=0)isdie=false;
		else isdie=true;
	}

	public void setRow(int row) {
		this.row = row;
	}

	private int selectIndex;

	Animation aMagic;

	public void setSelect(boolean select) {
		if (select) {
			// Each call with true bumps the shared counter and adds another highlight at z order 1
			// with a pulsing scale, even if the sprite is already selected.
			GameManager.selectCount++;
			updateIndex();
			Sprite selp = Sprite
					.make(PubTexture2D
							.make(PubTextureManager.selectPic));
			selp.setPosition(boxlength / 2, boxlength / 2);
			selp.setContentSize(boxlength, boxlength);
			selp.setAutoFit(true);
			selp.autoRelease();
			addChild(selp, 1);
			ScaleTo s = (ScaleTo) ScaleTo.make(0.5f, 1, 1.1f).autoRelease();
			runAction((RepeatForever) RepeatForever.make(
					(Sequence) Sequence.make(s, (ScaleTo) s.reverse().autoRelease())
							.autoRelease()).autoRelease());
		} else {
			// A changed piece is always rebuilt on deselect; otherwise the rebuild only happens
			// when the sprite was selected. Cleanup and removeAllChildren drop the pulse and the
			// overlays before addDaoju adds the current ones.
			if(isRefresh){
				cleanup();
				removeAllChildren(true);
				setTexture(PubTexture2D.make(PubTextureManager.pictures[getPicBaseId()]));
				addDaoju();
				isRefresh=false;
			}else{
				if (this.isSelect != select) {
					cleanup();
					removeAllChildren(true);
					setTexture(PubTexture2D.make(PubTextureManager.pictures[getPicBaseId()]));
					addDaoju();
				}
			}
		}
		this.isSelect = select;
	}

	public String toXy() {
		// Gives "column,row", for example "3,5".
		return col + "," + row;
	}

	void updateIndex() {
		// Copies the counter that setSelect has just incremented, so a sprite selected later gets
		// a higher index.
		selectIndex = GameManager.selectCount;
	}

}
