/*
 * Loads a JSON file under the app save path into a map of LearnRes values, and filters such a map
 * by type. getObjectFromJson joins the file's lines and returns the object under the top-level
 * "Data" key. getTypeFromMap then keeps only the entries whose type equals the given string.
 */
package com.iflytek.bla.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.bla.vo.memory.LearnRes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BLAJsonConvert {

	/**
	 * Returns null when the file is missing, when reading or parsing throws, or when there is no
	 * "Data" key. Line breaks are dropped while the lines are joined.
	 */
	public static HashMap<String, LearnRes> getObjectFromJson(String path){
		HashMap<String, LearnRes> maps = null;
		StringBuffer strbu = new StringBuffer();
		String line = "";
		Gson gson = new GsonBuilder().create();
		try {
			File file = new File(BLAFileUtils.getAppSavePath()+path);
			if (file.exists()) {
				BufferedReader br = new BufferedReader(new FileReader(file));
				while ((line = br.readLine()) != null) {
					strbu.append(line);
				}
				br.close();

				Map<String, HashMap<String, LearnRes>> data = gson.fromJson(strbu.toString(),
						new TypeToken<Map<String, HashMap<String, LearnRes>>>() {
						}.getType());

				maps = data.get("Data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return maps;

	}
	
	
	public static HashMap<String, LearnRes> getTypeFromMap(HashMap<String, LearnRes> maps,String type){
		
		HashMap<String, LearnRes> typeMaps = new HashMap<String, LearnRes>();
		Iterator<Map.Entry<String, LearnRes>> en =  maps.entrySet().iterator();
		while (en.hasNext()) {
			
			Map.Entry<String, LearnRes> e = en.next();
			
			// A value whose getType() returns null makes this call throw.
			if (e.getValue().getType().equals(type)) {
				typeMaps.put(e.getKey(), e.getValue());
			}
			
		}
		
		return typeMaps;
	}
}
