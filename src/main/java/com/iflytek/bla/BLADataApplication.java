/*
 * Keeps one lazily created singleton that hands out the database services, building each service
 * the first time its getter is called and reusing it afterwards. KjdbService is the only one given
 * a context, taken from BLAApplication.getApplication(). BLAApplication.onCreate stores that
 * instance before it calls getKjdbService to initialize tables and data.
 */
package com.iflytek.bla;

import com.iflytek.bla.db.common.service.BaseService;
import com.iflytek.bla.db.common.service.KjdbService;
import com.iflytek.bla.db.module.BLADBInf;
import com.iflytek.bla.db.module.imp.GameService;
import com.iflytek.bla.db.module.imp.PointAndTimeService;
import com.iflytek.bla.db.module.imp.ResService;
import com.iflytek.bla.db.module.imp.SpokenService;
import com.iflytek.bla.db.module.imp.UserService;

public class BLADataApplication {
	private static BLADataApplication mApplication;
	private KjdbService service;
	private BLADBInf.BaseInf baseService;
	private BLADBInf.UserInf userService;
	private BLADBInf.GameInf gameService;
	private BLADBInf.SpokenInf spokenService;
	private BLADBInf.ResInf resService;
	private BLADBInf.PointAndTimeInf pointAndTimeInf;

	public static BLADataApplication getApplication() {
		if (mApplication == null) {

			mApplication = new BLADataApplication();
		}
		return mApplication;
	}

	/**
	 * Built on the first call with the application context; if called before BLAApplication has
	 * stored its instance, it would receive null.
	 */
	public KjdbService getKjdbService() {
		if (service == null) {
			service = new KjdbService(BLAApplication.getApplication());
		}
		return service;
	}

	/**
	 * Each getter returns its BLADBInf interface type, so callers see only that contract and not
	 * the concrete service class.
	 */
	public BLADBInf.BaseInf getBaseService() {
		if (baseService == null) {
			baseService = new BaseService();
		}
		return baseService;
	}
	public BLADBInf.UserInf getUserService() {
		if (userService == null) {
			userService = new UserService();
		}
		return userService;
	}

	public BLADBInf.GameInf getGameService() {
		if (gameService == null) {
			gameService = new GameService();
		}
		return gameService;
	}


	public BLADBInf.SpokenInf getSpokenService() {
		if (spokenService == null) {
			spokenService = new SpokenService();
		}
		return spokenService;
	}

	public BLADBInf.ResInf getResService() {
		if (resService == null) {
			resService = new ResService();
		}
		return resService;
	}



	public BLADBInf.PointAndTimeInf getPointAndTimeService() {
		if (pointAndTimeInf == null) {
			pointAndTimeInf = new PointAndTimeService();
		}
		return pointAndTimeInf;
	}
}
