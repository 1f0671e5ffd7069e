/*
 * Reads and writes bean properties by reflection, given qualified column names of the form
 * "Table.column". Each nested class fixes one table name, lists that table's columns as qualified
 * strings, and forwards its get and set calls to the static helpers here with that name. The
 * helpers build an accessor name from a column: they remove the table name and every dot,
 * upper-case the first letter and prefix "get" or "set". They then look the method up through
 * BLAReflectionUtil and invoke it. Reads swallow every failure and return "", whereas writes print
 * the failure and throw RuntimeException, so only write errors reach the caller.
 */
package com.iflytek.bla.db.common.templates;

import com.iflytek.bla.utils.BLAReflectionUtil;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Every member is static, so an instance carries no state of its own.
 */
public class BLATables implements Serializable {

	/**
	 * Reads a String property through the getter derived from columns; tablesName and columns must
	 * be non-null, otherwise the NullPointerException lands in the catch-all branch and "" is
	 * returned.
	 */
	public static String get(String tablesName,Object obj,String columns) {
		try {
			// tablesName is used as a regular expression and every occurrence is removed, not only
			// a leading one, before every dot is dropped; for tablesName "BlpAppUser" and columns
			// "BlpAppUser.mobile" this leaves "mobile". A bare "mobile" passes through unchanged,
			// so unqualified names work too.
			columns = columns.replaceAll(tablesName, "").replaceAll("\\.", "");
			// Only the first character is upper-cased and the rest is kept, so "modelName" gives
			// "getModelName" and "userpassword" gives "getUserpassword"; an empty column name
			// makes substring(0, 1) throw StringIndexOutOfBoundsException, which ends in the
			// catch-all branch.
			String methodName = "get" + columns.substring(0, 1).toUpperCase() + columns.substring(1, columns.length());
			
			// Only the object and the name are passed here, whereas the setters also pass the
			// parameter type they expect.
			Method getStringMethod = BLAReflectionUtil.getDeclaredMethod(
					obj, methodName);

			// The cast to String means a getter returning another type raises ClassCastException,
			// caught below so that "" comes back; a getter returning null makes this method return
			// null, not "".
			return (String) getStringMethod.invoke(obj);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Catches everything the earlier branches do not, including the index, null and cast
			// failures described above; nothing is rethrown from this method.
			e.printStackTrace();
		}

		// Reached only after an exception, so a caller cannot tell a failed read from a property
		// whose value is the empty string.
		return "";
	}
	
	/**
	 * Writes a String through the setter named the same way as in get, e.g. "BlpAppUser.area"
	 * calls setArea(value). Failures are printed and rethrown as a RuntimeException.
	 */
	public static void set(String tablesName,Object obj,String columns,String value) {
		try {
			columns = columns.replaceAll(tablesName, "").replaceAll("\\.", "");
			// Same name derivation as get, e.g. "BlpAppPronunciationrecord.question1Score" gives
			// "setQuestion1Score".
			String methodName = "set" + columns.substring(0, 1).toUpperCase() + columns.substring(1, columns.length());
			
			// The setter is looked up with String.class as its parameter type; Integer-typed
			// properties go through the Integer overload below.
			Method getStringMethod = BLAReflectionUtil.getDeclaredMethod(
					obj, methodName,String.class);

			// An exception thrown inside the setter arrives from Method.invoke wrapped in
			// InvocationTargetException and leaves this method wrapped again in RuntimeException.
			getStringMethod.invoke(obj,value);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Integer counterpart of the String setter: same name derivation and error handling, but the
	 * setter is looked up with Integer.class. A null Integer is passed on to the setter as is; a
	 * literal null argument does not compile here because the String and Integer overloads are
	 * then equally specific.
	 */
	public static void set(String tablesName,Object obj,String columns,Integer value) {
		try {
			columns = columns.replaceAll(tablesName, "").replaceAll("\\.", "");
			String methodName = "set" + columns.substring(0, 1).toUpperCase() + columns.substring(1, columns.length());
			
			Method getMethod = BLAReflectionUtil.getDeclaredMethod(
					obj, methodName,Integer.class);

			getMethod.invoke(obj,value);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Column names of the BlpAppUser table, each qualified as "BlpAppUser.column", for use with
	 * the helpers below or with BLATables directly.
	 */
	public static final class blpAppUser {
		/**
		 * tableChineseName is a display label, while tableName is the prefix the helpers strip
		 * from each column.
		 */
		public static String tableChineseName = "用户";
		public static String tableName = "BlpAppUser";
		
		public static String id = "BlpAppUser.id";
		public static String userpassword = "BlpAppUser.userpassword";
		public static String userphoto = "BlpAppUser.userphoto";
		public static String username = "BlpAppUser.username";
		public static String gender = "BlpAppUser.gender";
		public static String birthdate = "BlpAppUser.birthdate";
		public static String mobile = "BlpAppUser.mobile";
		public static String areaid = "BlpAppUser.areaid";
		public static String area = "BlpAppUser.area";
		public static String address = "BlpAppUser.address";
		public static String orgid = "BlpAppUser.orgid";
		public static String orginfo = "BlpAppUser.orginfo";
		public static String datasource = "BlpAppUser.datasource";
		public static String learntime = "BlpAppUser.learntime";
		public static String point = "BlpAppUser.point";
		public static String delflag = "BlpAppUser.delflag";
		public static String createtime = "BlpAppUser.createtime";
		public static String updatetime = "BlpAppUser.updatetime";
		public static String lastlogin = "BlpAppUser.lastlogin";
				
		/**
		 * Removes only "BlpAppUser." with its dot, e.g. get(mobile) returns "mobile";
		 * "BlpAppUsergamerecore.userid" comes back unchanged because the pattern needs a dot
		 * straight after the table name.
		 */
		public static String get(String columns) {
			return columns.replaceAll("BlpAppUser\\.", "");
		}
		
		/**
		 * Pass only this class's columns: "BlpAppUsergamerecore.userid" loses its "BlpAppUser"
		 * part and its dot, and the getter looked up becomes "getGamerecoreuserid".
		 */
		public static String get(Object obj,String columns) {
			return BLATables.get("BlpAppUser", obj, columns);
		}
		
		public static void set(Object obj,String columns,String value) {
			BLATables.set("BlpAppUser", obj, columns, value);
		}
		
		public static void set(Object obj,String columns,Integer value) {
			BLATables.set("BlpAppUser", obj, columns, value);
		}
	}
	
	/**
	 * Same layout as blpAppUser for BlpAppGameRules; the helpers differ only in the table name
	 * they pass on.
	 */
	public static final class blpAppGameRules {
		public static String tableChineseName = "大关规则";
		public static String tableName = "BlpAppGameRules";
		
		public static String id = "BlpAppGameRules.id";
		public static String bigbarriercode = "BlpAppGameRules.bigbarriercode";
		public static String bigbarriername = "BlpAppGameRules.bigbarriername";
		public static String bigbarrierexplain = "BlpAppGameRules.bigbarrierexplain";
		public static String startbarriercode = "BlpAppGameRules.startbarriercode";
		public static String endbarriercode = "BlpAppGameRules.endbarriercode";
		public static String unlockstart = "BlpAppGameRules.unlockstart";
		public static String unlockbarriernum = "BlpAppGameRules.unlockbarriernum";
		public static String version = "BlpAppGameRules.version";
		public static String createtime = "BlpAppGameRules.createtime";
		public static String updatetime = "BlpAppGameRules.updatetime";
				
		public static String get(String columns) {
			return columns.replaceAll("BlpAppGameRules\\.", "");
		}
		
		public static String get(Object obj,String columns) {
			return BLATables.get("BlpAppGameRules", obj, columns);
		}
		
		public static void set(Object obj,String columns,String value) {
			BLATables.set("BlpAppGameRules", obj, columns, value);
		}
		
		public static void set(Object obj,String columns,Integer value) {
			BLATables.set("BlpAppGameRules", obj, columns, value);
		}
	}
	
	
	/**
	 * Same layout as blpAppUser for BlpAppGamestructure, e.g. difficultydegree maps to
	 * getDifficultydegree and setDifficultydegree.
	 */
	public static final class blpAppGamestructure {
		public static String tableChineseName = "游戏结构";
		public static String tableName = "BlpAppGamestructure";
		
		public static String id = "BlpAppGamestructure.id";
		public static String barriercode = "BlpAppGamestructure.barriercode";
		public static String barriername = "BlpAppGamestructure.barriername";
		public static String barrierexplain = "BlpAppGamestructure.barrierexplain";
		public static String difficultydegree = "BlpAppGamestructure.difficultydegree";
		public static String initblood = "BlpAppGamestructure.initblood";
		public static String initstar = "BlpAppGamestructure.initstar";
		public static String inittime = "BlpAppGamestructure.inittime";
		public static String unlockstar = "BlpAppGamestructure.unlockstar";
		public static String unlockbarriercode = "BlpAppGamestructure.unlockbarriercode";
		public static String ordernum = "BlpAppGamestructure.ordernum";
		public static String gametype = "BlpAppGamestructure.gametype";
		public static String version = "BlpAppGamestructure.version";
		public static String createtime = "BlpAppGamestructure.createtime";
		public static String updatetime = "BlpAppGamestructure.updatetime";
				
		public static String get(String columns) {
			return columns.replaceAll("BlpAppGamestructure\\.", "");
		}
		
		public static String get(Object obj,String columns) {
			return BLATables.get("BlpAppGamestructure", obj, columns);
		}
		
		public static void set(Object obj,String columns,String value) {
			BLATables.set("BlpAppGamestructure", obj, columns, value);
		}
		
		public static void set(Object obj,String columns,Integer value) {
			BLATables.set("BlpAppGamestructure", obj, columns, value);
		}
	}
	
	/**
	 * The helpers here pass "BlpAppUsergamerecore" as tablesName, so a blpAppUser column such as
	 * "BlpAppUser.id" is not stripped: dropping the dot gives "BlpAppUserid", and the setter
	 * looked up is "setBlpAppUserid".
	 */
	public static final class blpAppUsergamerecore {
		public static String tableChineseName = "游戏记录";
		public static String tableName = "BlpAppUsergamerecore";
		
		public static String id = "BlpAppUsergamerecore.id";
		public static String userid = "BlpAppUsergamerecore.userid";
		public static String sydbasedataid = "BlpAppUsergamerecore.sydbasedataid";
		public static String starnum = "BlpAppUsergamerecore.starnum";
		public static String bloodnum = "BlpAppUsergamerecore.bloodnum";
		public static String createtime = "BlpAppUsergamerecore.createtime";
		public static String updatetime = "BlpAppUsergamerecore.updatetime";
		public static String upload = "BlpAppUsergamerecore.upload";

		public static String get(String columns) {
			return columns.replaceAll("BlpAppUsergamerecore\\.", "");
		}
		
		public static String get(Object obj,String columns) {
			return BLATables.get("BlpAppUsergamerecore", obj, columns);
		}
		
		public static void set(Object obj,String columns,String value) {
			BLATables.set("BlpAppUsergamerecore", obj, columns, value);
		}
		
		public static void set(Object obj,String columns,Integer value) {
			BLATables.set("BlpAppUsergamerecore", obj, columns, value);
		}
	}
	
	/**
	 * Same layout as blpAppUser for BlpAppFilestorerecore; filepath maps to getFilepath and
	 * setFilepath.
	 */
	public static final class blpAppFilestorerecore {
		public static String tableChineseName = "文件记录";
		public static String tableName = "BlpAppFilestorerecore";
		
		public static String id = "BlpAppFilestorerecore.id";
		public static String userid = "BlpAppFilestorerecore.userid";
		public static String modelid = "BlpAppFilestorerecore.modelid";
		public static String filetype = "BlpAppFilestorerecore.filetype";
		public static String filepath = "BlpAppFilestorerecore.filepath";
		public static String createtime = "BlpAppFilestorerecore.createtime";
		public static String updatetime = "BlpAppFilestorerecore.updatetime";
		public static String upload = "BlpAppFilestorerecore.upload";

		public static String get(String columns) {
			return columns.replaceAll("BlpAppFilestorerecore\\.", "");
		}
		
		public static String get(Object obj,String columns) {
			return BLATables.get("BlpAppFilestorerecore", obj, columns);
		}
		
		public static void set(Object obj,String columns,String value) {
			BLATables.set("BlpAppFilestorerecore", obj, columns, value);
		}
		
		public static void set(Object obj,String columns,Integer value) {
			BLATables.set("BlpAppFilestorerecore", obj, columns, value);
		}
	}
	
	/**
	 * Column names here keep camel case, and the helpers keep it too: parentModelId maps to
	 * getParentModelId and setParentModelId.
	 */
	public static final class blpAppModel {
		public static String tableChineseName = "模块";
		public static String tableName = "BlpAppModel";
		
		public static String id = "BlpAppModel.id";
		public static String modelName = "BlpAppModel.modelName";
		public static String modelType = "BlpAppModel.modelType";
		public static String modelLevel = "BlpAppModel.modelLevel";
		public static String parentModelId = "BlpAppModel.parentModelId";
		public static String createtime = "BlpAppModel.createtime";
		public static String updatetime = "BlpAppModel.updatetime";

		public static String get(String columns) {
			return columns.replaceAll("BlpAppModel\\.", "");
		}
		
		public static String get(Object obj,String columns) {
			return BLATables.get("BlpAppModel", obj, columns);
		}
		
		public static void set(Object obj,String columns,String value) {
			BLATables.set("BlpAppModel", obj, columns, value);
		}
		
		public static void set(Object obj,String columns,Integer value) {
			BLATables.set("BlpAppModel", obj, columns, value);
		}
	}
	
	//口语
	
	public static final class blpAppPointAndTime {
		/**
		 * Same layout as blpAppUser for BlpAppPointAndTime; the column data maps to getData and
		 * setData.
		 */
		public static String tableChineseName = "积分和学习时长记录";
		public static String tableName = "BlpAppPointAndTime";
		
		public static String id = "BlpAppPointAndTime.id";
		public static String userId = "BlpAppPointAndTime.userId";
		public static String type = "BlpAppPointAndTime.type";
		public static String data = "BlpAppPointAndTime.data";

		public static String get(String columns) {
			return columns.replaceAll("BlpAppPointAndTime\\.", "");
		}
		
		public static String get(Object obj,String columns) {
			return BLATables.get("BlpAppPointAndTime", obj, columns);
		}
		
		public static void set(Object obj,String columns,String value) {
			BLATables.set("BlpAppPointAndTime", obj, columns, value);
		}
		
		public static void set(Object obj,String columns,Integer value) {
			BLATables.set("BlpAppPointAndTime", obj, columns, value);
		}
	}
	
	
	/**
	 * Same layout for BlpAppPronunciationres; digits in a column name are kept, so question1 maps
	 * to getQuestion1.
	 */
	public static final class blpAppPronunciationres {
		public static String tableChineseName = "口语套题";
		public static String tableName = "BlpAppPronunciationres";
		
		public static String id = "BlpAppPronunciationres.id";
		public static String caseName = "BlpAppPronunciationres.caseName";
		public static String caseIntroduce = "BlpAppPronunciationres.caseIntroduce";
		public static String questionNum = "BlpAppPronunciationres.questionNum";
		public static String caseTotalScore = "BlpAppPronunciationres.caseTotalScore";
		public static String casePassScore = "BlpAppPronunciationres.casePassScore";
		public static String limitedTime = "BlpAppPronunciationres.limitedTime";
		public static String difficultyDegree = "BlpAppPronunciationres.difficultyDegree";
		public static String caseType = "BlpAppPronunciationres.caseType";
		public static String perScore = "BlpAppPronunciationres.perScore";
		public static String perLimitedTime = "BlpAppPronunciationres.perLimitedTime";
		public static String perPreparedTime = "BlpAppPronunciationres.perPreparedTime";
		public static String isRandom = "BlpAppPronunciationres.isRandom";
		public static String title = "BlpAppPronunciationres.title";
		public static String content = "BlpAppPronunciationres.content";
		public static String question1 = "BlpAppPronunciationres.question1";
		public static String question2 = "BlpAppPronunciationres.question2";
		public static String question3 = "BlpAppPronunciationres.question3";
		public static String pronunciationType = "BlpAppPronunciationres.pronunciationType";
		public static String createtime = "BlpAppPronunciationres.createtime";
		public static String updatetime = "BlpAppPronunciationres.updatetime";

		public static String get(String columns) {
			return columns.replaceAll("BlpAppPronunciationres\\.", "");
		}
		
		public static String get(Object obj,String columns) {
			return BLATables.get("BlpAppPronunciationres", obj, columns);
		}
		
		public static void set(Object obj,String columns,String value) {
			BLATables.set("BlpAppPronunciationres", obj, columns, value);
		}
		
		public static void set(Object obj,String columns,Integer value) {
			BLATables.set("BlpAppPronunciationres", obj, columns, value);
		}
	}
	
	
	/**
	 * Same layout for BlpAppPronunciationrecord; readLcf maps to getReadLcf and question2Audio
	 * maps to getQuestion2Audio.
	 */
	public static final class blpAppPronunciationrecord {
		public static String tableChineseName = "口语训练记录";
		public static String tableName = "BlpAppPronunciationrecord";
		
		public static String id = "BlpAppPronunciationrecord.id";
		public static String userId = "BlpAppPronunciationrecord.userId";
		public static String caseId = "BlpAppPronunciationrecord.caseId";
		public static String totalScore = "BlpAppPronunciationrecord.totalScore";
		public static String readScore = "BlpAppPronunciationrecord.readScore";
		public static String readLcf = "BlpAppPronunciationrecord.readLcf";
		public static String readSyf = "BlpAppPronunciationrecord.readSyf";
		public static String readDxf = "BlpAppPronunciationrecord.readDxf";
		public static String question1Score = "BlpAppPronunciationrecord.question1Score";
		public static String question2Score = "BlpAppPronunciationrecord.question2Score";
		public static String readAudio = "BlpAppPronunciationrecord.readAudio";
		public static String question1Audio = "BlpAppPronunciationrecord.question1Audio";
		public static String question2Audio = "BlpAppPronunciationrecord.question2Audio";
		public static String readEvaluating = "BlpAppPronunciationrecord.readEvaluating";
		public static String question1Evaluating = "BlpAppPronunciationrecord.question1Evaluating";
		public static String question2Evaluating = "BlpAppPronunciationrecord.question2Evaluating";
		public static String createtime = "BlpAppPronunciationrecord.createtime";
		public static String updatetime = "BlpAppPronunciationrecord.updatetime";

		public static String get(String columns) {
			return columns.replaceAll("BlpAppPronunciationrecord\\.", "");
		}
		
		public static String get(Object obj,String columns) {
			return BLATables.get("BlpAppPronunciationrecord", obj, columns);
		}
		
		public static void set(Object obj,String columns,String value) {
			BLATables.set("BlpAppPronunciationrecord", obj, columns, value);
		}
		
		public static void set(Object obj,String columns,Integer value) {
			BLATables.set("BlpAppPronunciationrecord", obj, columns, value);
		}
	}
	
}
