/*
 * Holds the state of a grid game session: the current stage and its rule from GameRuleManager,
 * score and step counters, a rowcount by colcount grid of encoded cell values, and the dj table
 * that sets how often new cells carry an item. initData must run before play: it picks the rule,
 * builds dj through initDJ and getDJ, then fills every cell with produceElement, which samples dj.
 * Once cells are set to 0, calculateClearDown closes the gaps in each column and records every
 * cell's move in downs. The unlocked stage, best score and per-stage grades live in the "game"
 * SharedPreferences.
 */
package lwf.jianmengdaoke;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.wiyun.engine.nodes.Director;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class GameManager {
	/**
	 * Each constant carries a name string and an index from 1 to 7, and only the index is readable
	 * through getIndex; produceElement adds colorcount times (index minus 1) to a cell's color.
	 */
	public static enum Daoju {
		normal("normal",1),heng("heng",2),su("su",3),ice("ice",4),shi("shi",5),samecolor("samecolor",6),addtime("addtime",7);
		private int index;
		private String daoju;
		private Daoju(String daoju,int index){
			this.daoju = daoju;
			this.index = index;
		}
		public int getIndex(){
			return index;
		}
	}
	/**
	 * Count of color slots in colortypes and also the stride between item bands in a cell value:
	 * with 10, a heng cell of color 3 is stored as 13.
	 */
	int colorcount = 10;
	/**
	 * Filled with 1 to colorcount by initData; produceElement draws only from the first five, so
	 * cells use colors 1 to 5.
	 */
	public int[] colortypes = null;
	public static final int MODE_TIME = 1;
	public static final int MODE_STEP = 2;
	public static final int MODE_TIME_STEP = 3;
	public CandyActivity act;
	int stage;
	int life;
	int magic;
	int maxScore;
	int targetScore;
	int targetStep;
	int times;
	int currentScore;
	int currentStep;
	int animCountScore;
	int animScore;
	int exchangeMode;
	int propsType;
	float boxlength;
	Random r = new Random();
	MyShared mShared;
	boolean isGuid;//是否新手指导阶段
	int colcount,rowcount;
	/**
	 * Board indexed [row][column], where 0 marks an empty cell; allocated by initData, so it is
	 * null until then.
	 */
	int[][] screen = null;
	int[][] screen2 = null;
	int[][] xy1 = {{2, 2}, {3, 2}, {4, 3}, {4, 4}, {4, 5}, {5, 6}, {6, 5}, {5, 4}, {6, 3}};
	int[][] xy2 = {{4, 3}, {4, 4}, {5, 4}, {6, 4}};
	int[][] xy3 = {{5, 3}, {4, 4}, {5, 5}, {6, 5}};
	int[][] xy4 = {{4, 3}, {4, 4}, {5, 4}, {4, 5}, {5, 6}};
	int[][] xy5 = {{4, 3}, {4, 4}, {5, 4}, {4, 5}, {5, 6}};
	int[][] xy6 = {{5, 3}, {4, 4}};
	int[][] xy7 = {{3, 4}, {4, 4}, {4, 3}, {5, 2}};
	boolean isNext;
	GameRuleManager.Rule rule;
	SceneState mState;
	int gameMode;
	/**
	 * Starting table of 32 entries, 24 of them normal, so a cell made before initDJ runs has a 1
	 * in 4 chance of an item; initDJ replaces it with one entry per board position.
	 */
	static Daoju[] dj = {Daoju.normal,Daoju.normal,Daoju.normal,Daoju.normal,Daoju.normal,
		Daoju.normal,Daoju.normal,Daoju.normal,Daoju.normal,Daoju.normal,
		Daoju.normal,Daoju.normal,Daoju.normal,Daoju.normal,Daoju.normal,
		Daoju.normal,Daoju.normal,Daoju.normal,Daoju.normal,Daoju.normal,
		Daoju.normal,Daoju.normal,Daoju.normal,Daoju.normal,Daoju.ice,
		Daoju.ice,Daoju.heng,Daoju.heng,Daoju.su,Daoju.su,
		Daoju.shi,Daoju.samecolor};
	static int selectCount ; 
	/**
	 * Set by initDJ from getMode just before the getDJ calls that read it.
	 */
	boolean isTimeMode;
	/**
	 * Restores stage, life and magic from the "game" preferences with defaults 1, 5 and 5 and
	 * looks up the stored stage's rule; the board size is fixed at 7 by 7, but the arrays are only
	 * allocated in initData.
	 */
	public GameManager(CandyActivity act){
		this.act = act;
		mShared = MyShared.getShared(Director.getInstance().getContext());
		SharedPreferences sp = act.getSharedPreferences("game", Context.MODE_PRIVATE);
		stage = sp.getInt("stage", 1);
		life = sp.getInt("life", 5);
		magic = sp.getInt("magic", 5);
		rule = GameRuleManager.get().getRule(stage);
		rowcount = 7;
		colcount = 7;
		gameMode = 0;
	}
	/**
	 * Starts a fresh downs list, then compacts each column in turn, so downs ends up holding the
	 * moves of every column, left to right.
	 */
	void calculateClearDown(){//计算重新排列 已适应掉落
		downs = new ArrayList<int[]>();
		for(int i = 0;i<colcount;i++){
			MoveDownItem(i);
		}
	}
	/**
	 * Move records of the form {fromRow, column, toRow, column, value, value}; null until
	 * calculateClearDown first runs, and MoveDownItem appends to it, so that call must come first.
	 */
	List<int[]> downs;
	/**
	 * Shifts the nonzero cells of one column toward row 0, keeping their order, and sets the rows
	 * above them to 0. Example with rows 0..6 holding [0,3,0,5,0,0,7]: the scan from row 6 down
	 * collects 7, 5, 3, the write loop takes them from the end, so the rows become [3,5,7,0,0,0,0]
	 * and the records read 6 to 2, 3 to 1, 1 to 0. A record is kept even for a cell that does not
	 * move.
	 */
	void MoveDownItem(int cln)
	{
	    int width=rowcount;
		ArrayList<int[]> temp=new ArrayList<int[]>();
		ArrayList<Integer> elements=new ArrayList<Integer>();
	    
		for(int j=width-1;j>=0;j--)
	    {
	        // Only an exact 0 counts as empty here; negative values are moved like any other cell.
	        if(screen[j][cln]==0){continue;}
	        elements.add(screen[j][cln]);
	        temp.add(new int[]{j,cln,0,cln,screen[j][cln],0});
	    }
	    int indexx=elements.size()-1;

	    for(int i=0;i<rowcount;i++)
	    {
	    	if(indexx>=0){
	    		temp.get(indexx)[2] = i;
	    		temp.get(indexx)[5] = elements.get(indexx);
	    		screen[i][cln] = elements.get(indexx);
	    	}else {
	    		screen[i][cln] = 0;
			}
	    	indexx--;
	    }
	    for(int i=0;i<temp.size();i++)
		downs.add(temp.get(i));
	}
	void MoveDownItem0(int cln)
	{
	    int width=rowcount;
		ArrayList<int[]> temp=new ArrayList<int[]>();
		ArrayList<Integer> elements=new ArrayList<Integer>();
	    
		for(int j=width-1;j>=0;j--)
	    {
	        if(screen[j][cln]==0){continue;}

	        elements.add(screen[j][cln]);
	        temp.add(new int[]{j,cln,0,cln,screen[j][cln],0});
	    }
	    int indexx=elements.size()-1;
	    for(int i=0;i<rowcount;i++)
	    {
	    	if(indexx>=0){
	    		temp.get(indexx)[2] = i;
	    		temp.get(indexx)[5] = elements.get(indexx);
	    		screen[i][cln] = elements.get(indexx);
	    	}else {
	    		screen[i][cln] = 0;
			}
	    	indexx--;
	    }
	    for(int i=0;i<temp.size();i++)
		downs.add(temp.get(i));
	}
	/**
	 * Writes under the same keys the constructor and initData read back; commit writes
	 * synchronously.
	 */
	void saveGameData(){
		SharedPreferences.Editor editor = act.getSharedPreferences("game", Context.MODE_PRIVATE).edit();
		editor.putInt("stage",stage);
		editor.putInt("maxScore",maxScore);
		editor.commit();
	}
	/**
	 * The number of loaded rules is taken as the last stage number, so any stage past it replays
	 * the last rule; this relies on rules being numbered 1 to n. Order matters: the rule is set
	 * before initDJ because getMode and getDJ read it, and dj and colortypes are filled before the
	 * board because produceElement reads both.
	 */
	void initData(){
		int all = GameRuleManager.get().stages.size();
		if(stage > all) {
			this.rule = GameRuleManager.get().getRule(all);
		} else {
			this.rule = GameRuleManager.get().getRule(stage);
		}
		initDJ();
		currentScore = 0;
		currentStep = 0;
		maxScore = act.getSharedPreferences("game",Context.MODE_PRIVATE).getInt("maxScore", 0);
		this.targetScore = rule.targetScore;
		this.targetStep = rule.targetStep;
		this.times = rule.times;
		screen = new int[rowcount][colcount];
		screen2 = new int[rowcount][colcount];
		colortypes = new int[colorcount];
		for(int i = 0;i<colorcount;i++){
			colortypes[i] = i+1;
		}
		for (int j = 0; j < rowcount; j++) {
			for (int i = 0; i < colcount; i++) {
				screen[j][i] = produceElement();
				Log.d("xltest", "daoju, row="+j+",col="+i+",value="+ screen[j][i]);
			}
		}
	}
	void initData(boolean isRestart){
		initData();
	}
	/**
	 * Entries are filled in position order, and getDJ scans the entries filled so far, so earlier
	 * positions limit later ones.
	 */
	void initDJ(){
		dj = new Daoju[rowcount*colcount];
		if(getMode() == MODE_TIME) {
			isTimeMode = true;
		} else {
			isTimeMode = false;
		}
		for(int j = 0;j<rowcount*colcount;j++){
			dj[j] = getDJ(j);
		}
	}
	void setSceneState(SceneState state){
		this.mState = state;
	}
	/**
	 * Only the last rule.rates positions get a random item: with rates 3 on a 49-cell board,
	 * positions 46 to 48, and rates 0 gives an all-normal table. In time mode addtime fills 3 of
	 * the 8 pool slots; otherwise each of five items has a 1 in 5 chance. Once dj already holds a
	 * samecolor or addtime, a new item is redrawn and either of those becomes heng, so the table
	 * ends with at most one of the two.
	 */
	Daoju getDJ(int position){
		Daoju daoju = Daoju.normal;
		Daoju[] djs = {Daoju.heng,Daoju.su,Daoju.ice,Daoju.shi,Daoju.samecolor,Daoju.addtime,Daoju.addtime,Daoju.addtime};
		if(!isTimeMode) {
			//移除加时间道具
			djs = new Daoju[]{Daoju.heng,Daoju.su,Daoju.ice,Daoju.shi,Daoju.samecolor};
		}
		int max = rowcount*colcount;
			if(position >= max-rule.rates) {
				daoju = djs[r.nextInt(djs.length)];
			}
		
		for (int i = 0; i < dj.length; i++) {
			if(daoju != Daoju.normal && (dj[i] == Daoju.samecolor || dj[i] == Daoju.addtime)) {
				daoju = djs[r.nextInt(djs.length)];
				if(daoju == Daoju.samecolor || daoju == Daoju.addtime) {
					daoju = Daoju.heng;
				}
				break;
			}
		}
		return daoju;
	}
	Daoju getDJ_OLD(int position){
		Daoju daoju = Daoju.normal;
		int max = rowcount*colcount;
		if(stage==1) {
			daoju = Daoju.normal;
		} else if(stage == 2){
			daoju = (position<max-3)?Daoju.normal:Daoju.heng;
		} else if(stage == 3) {
			daoju = (position<max-3)?Daoju.normal:(position<max-2)?Daoju.heng:Daoju.su;
		} else if(stage == 4) {
			daoju = (position<max-4)?Daoju.normal:(position<max-3)?Daoju.heng:(position<max-2)?Daoju.su:Daoju.ice;
		} else if(stage == 5) {
			daoju = (position<max-5)?Daoju.normal:(position<max-4)?Daoju.heng:(position<max-3)?Daoju.su:(position<max-2)?Daoju.ice:Daoju.shi;
		} else {
			Daoju[] djs = {Daoju.heng,Daoju.su,Daoju.ice,Daoju.shi,Daoju.samecolor,Daoju.addtime};
			if(getMode() == MODE_STEP) {
				//移除加时间道具
				djs = new Daoju[]{Daoju.heng,Daoju.su,Daoju.ice,Daoju.shi,Daoju.samecolor};
			}
			daoju = Daoju.normal;
			if(stage < 10) {
				daoju = (position>max-2)?djs[r.nextInt(djs.length)]:Daoju.normal;
			} else if(stage < 40) {
				daoju = (position>max-3)?djs[r.nextInt(djs.length)]:Daoju.normal;
			} else if(stage < 60) {
				daoju = (position>max-4)?djs[r.nextInt(djs.length)]:Daoju.normal;
			} else if(stage < 80) {
				daoju = (position>max-5)?djs[r.nextInt(djs.length)]:Daoju.normal;
			} else {
				daoju = (position>max-6)?djs[r.nextInt(djs.length)]:Daoju.normal;
			}
		}
		return daoju;
	}
	public boolean isLevelNext(){ return currentScore >=targetScore;}
	/**
	 * Only the stage number and its targets change; the board, score and dj stay as they are until
	 * initData runs again.
	 */
	public void nextStage(){
		stage++;
		rule = GameRuleManager.get().getRule(stage);
		this.targetScore = rule.targetScore;
		this.targetStep = rule.targetStep;
		this.times = rule.times;
	}
	/**
	 * True while stage is below isModeMax's bound times 5 plus 70.
	 */
	public boolean isLevelMax(int stage){ 
		return stage < (Constant.getThreeRowcount(0)*5+70)*5+70;
	}
	/**
	 * True at stages 30 and 70 and at every stage from the bound computed from
	 * Constant.getThreeRowcount(0) upward.
	 */
	public boolean isModeMax(int stage){ 
		int max = Constant.getThreeRowcount(0)*5+70;
		return stage==3*10 || stage==3*10+4*10 || stage>=max;
	}
	/**
	 * Raises the stored unlocked stage but never lowers it: passing stage 4 with 3 stored writes
	 * 5, with 8 stored leaves 8. The grade under stage_<n> is always overwritten, even by a lower
	 * one on replay.
	 */
	void passStage(int grade){
		SharedPreferences sp = act.getSharedPreferences("game", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		int st = sp.getInt("stage", 1);
		if(st<stage+1){
			editor.putInt("stage", stage+1);
		}
		editor.putInt("stage_"+stage, grade);
		editor.commit();
		mShared.setSouLevel(stage + 1);
	}
	/**
	 * Returns 0 for a stage passStage never recorded.
	 */
	public int getStageStar(int stage){
		SharedPreferences sp = act.getSharedPreferences("game", Context.MODE_PRIVATE);
		return sp.getInt("stage_"+stage,0);
	}
	/**
	 * Thresholds are 2, 1.5 and 1 times the target: with target 1000, scores 2000, 1500 and 1000
	 * give 3, 2 and 1, and 999 gives 0. The middle test uses double arithmetic, so with target 999
	 * grade 2 needs 1499.
	 */
	public int getGrade(){
		int grade = 0;
		if(currentScore>=2*targetScore){
			grade = 3;
		}else if(currentScore>= 1.5*targetScore){
			grade = 2;
		}else if(currentScore>=targetScore){
			grade = 1;
		}
		return grade;
	}
	/**
	 * 1:超时模式  2:步数模式  3:同时超时步数模式
	 * @return
	 */
	public int getMode(){
		// Rules loaded by GameRuleManager.parse have times cleared whenever a step target is also
		// set, so such stages report MODE_STEP.
		int mode = 1;
		if(rule.times == 0) {
			// 步数模式
			mode = MODE_STEP;
		} else {
			mode = MODE_TIME;
			if(rule.targetStep != 0 ) {
				//步数+时间模式
				mode = MODE_TIME_STEP;
			}
		}
		return mode;
	}
	public void addStep(){
		
	}
	public void minusLeft(){
	}
	public void minusMagic(){
	}
	public int getCanBeMaxStage(){
		return act.getSharedPreferences("game", Context.MODE_PRIVATE).getInt("stage", 1);
	}
	/**
	 * Picks one of the first five colors and a dj entry uniformly, then adds colorcount times the
	 * item's band: with colorcount 10, color 2 on an ice entry gives 32, and a normal entry gives
	 * the plain color. Needs colortypes from initData.
	 */
	public int produceElement(){
		Random r = new Random();
		int index = r.nextInt(5);
		int djindex = r.nextInt(dj.length);
		if(dj[djindex] == Daoju.heng) {
			return colortypes[index]+colorcount*1;
		} else if(dj[djindex] == Daoju.su) {
			return colortypes[index]+colorcount*2;
		} else if(dj[djindex] == Daoju.ice) {
			return colortypes[index]+colorcount*3;
		} else if(dj[djindex] == Daoju.shi) {
			return colortypes[index]+colorcount*4;
		} else if(dj[djindex] == Daoju.samecolor) {
			return colortypes[index]+colorcount*5;
		} else if(dj[djindex] == Daoju.addtime) {
			return colortypes[index]+colorcount*6;
		} else if(dj[djindex] == Daoju.normal) {
			return colortypes[index] + colorcount*0;
		}
		return colortypes[index];
	}
	int getTargetScore(){
		return rule.targetScore;
	}
	int getTargetScoreOld(){
		int current = 0;
		for(int i = 0;i<stage;i++){
			if(i < 10){
				current = i%3==0?current+200:current+100;
			}else if(i<30){
				current = i%3==0?current+300:current+100;
			}else if(i<40){
				current = i%3==0?current+600:current+300;
			}else if(i<60){
				current = i%3==0?current+1000:current+500;
			}else if(i<80){
				current = i%3==0?current+1500:current+500;
			}else if(i<100){
				current = i%3==0?current+3000:current+1500;
			}else {
				current = i%3==0?current+5000:current+20000;
			}
		}
		current+=1000;
		return current;
	}
	/**
	 * Types 1 to 7 map to fixed lists, type 1 being empty; any other type returns each distinct
	 * non-normal item in the current dj table once, in no set order since it comes from a HashSet.
	 */
	public Daoju[] getDJs(int type){
		if(type == 1) {
			return new Daoju[0];
		} else if(type == 2) {
			return new Daoju[]{Daoju.heng};
		} else if(type == 3) {
			return new Daoju[]{Daoju.heng,Daoju.su};
		} else if(type == 4) {
			return new Daoju[]{Daoju.heng,Daoju.su,Daoju.ice};
		} else if(type == 5) {
			return new Daoju[]{Daoju.heng,Daoju.su,Daoju.ice,Daoju.shi};
		} else if(type == 6) {
			return new Daoju[]{Daoju.heng,Daoju.su,Daoju.ice,Daoju.samecolor};
		} else if(type == 7) {
			return new Daoju[]{Daoju.heng,Daoju.su,Daoju.ice,Daoju.addtime};
		} else {
			// 其余类型：取当前棋盘中出现的全部道具
			HashSet<Daoju> list = new HashSet<Daoju>();
			for (int i = 0; i < dj.length; i++) {
				if(dj[i] != Daoju.normal ) {
					list.add(dj[i]);
				}
			}
			return list.toArray(new Daoju[0]);
		}
	}
	/**
	 * Adds to row the count of cells holding 0 or less at higher row indexes in the same column.
	 * Example with such cells at rows 2 and 5: row 1 gives 3, row 3 gives 4, row 6 gives 6.
	 */
	int getMoveDown(int row,int column) {
		ArrayList<Integer> elements=new ArrayList<Integer>();
		for(int j=0;j<rowcount;j++)
	    {
	        if(screen[j][column]<=0){
	        	elements.add(j);
	        }
	    }
		int moveCount = 0;
		for (int i = 0; i < elements.size(); i++) {
			if(elements.get(i)>row) {
				moveCount+=1;
			}
		}
		if(elements.size()>0) {
			moveCount = elements.get(elements.size()-1)<row?0:moveCount;
		}
		return row+moveCount;
	}
	interface SceneState{
		public void onSceneResume();
	}
}
