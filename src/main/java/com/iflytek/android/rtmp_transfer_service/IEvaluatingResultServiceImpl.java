/*
 * Two HTTP calls made through xUtils, each wrapped in an AbstractMonitorRunnable and submitted to
 * the shared executor. getAudioId posts an evaluation paper and options, and yields the last path
 * segment of the returned Result. getEvaluatingResult posts an action and an instance id, and
 * parses the scores into an EvaluatingResult. Both methods return null at once; the real value
 * arrives later through the monitor's done, or the error through taskFailed. postSync blocks the
 * executor thread, so any progress dialog stays up for the whole request.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 获取评测结果
 */
public class IEvaluatingResultServiceImpl implements IEvaluatingResultService {

    @Override
    public EvaluatingResult getEvaluatingResult(final String httpUrl, final String action, final String evalinstance,
                                                ITaskMonitor monitor,Activity mActivity,String dialogName,boolean isShowProgress) {
        AbstractMonitorRunnable abstractMonitorRunnable = new AbstractMonitorRunnable(monitor, isShowProgress,mActivity,dialogName) {
            @Override
            protected Object executeTask() throws Throwable {
                // Waits two seconds on the worker thread before sending, while any progress dialog
                // is already showing.
                Thread.sleep(2000);
                RequestParams params = new RequestParams(httpUrl);
                params.setConnectTimeout(5 * 1000); // 设置连接超时时间
                params.addBodyParameter("action",action);
                params.addBodyParameter("evalinstance",evalinstance);

                // Blocks until the body arrives or the request fails; the connect timeout above is
                // 5 * 1000 = 5000 ms, and a failure is thrown on to taskFailed.
                String result = x.http().postSync(params,String.class);
                System.out.println("result--:" + result);
                EvaluatingResult evResult = null;
                JSONObject jsonObject = JSONObject.parseObject(result);

                // A missing ErrorCode makes getInteger return null and the comparison throw, which
                // reaches taskFailed. A nonzero code skips all parsing, so done receives null.
                if (jsonObject.getInteger("ErrorCode") == 0) { //成功
                    // Result is taken as text and parsed again into its own object; AdditionalInfo
                    // is handled the same way below.
                    JSONObject jsonObject1 = JSONObject.parseObject(jsonObject.getString("Result"));
                    String score = jsonObject1.getString("Score");
                    // This ErrorCode comes from inside Result, not from the top-level one tested
                    // above.
                    String error = jsonObject1.getString("ErrorCode");
                    String FluencyScore = jsonObject1.getString("FluencyScore"); //流畅度

                    JSONObject scoreOjbect = JSONObject.parseObject(jsonObject1.getString("AdditionalInfo"));
                    String ToneScore = scoreOjbect.getString("ToneScore"); //声调得分
                    String PhoneScore = scoreOjbect.getString("PhoneScore"); //音素得分
                    String IntegrityScore = scoreOjbect.getString("IntegrityScore"); //完整度得分

                    evResult = new EvaluatingResult();
                    evResult.setTone_score(ToneScore);
                    evResult.setPhone_score(PhoneScore);
                    evResult.setIntegrity_score(IntegrityScore);
                    evResult.setFluencyScore(FluencyScore);
                    evResult.setScore(score);
                    evResult.setErrorCode(error);
                    evResult.setOriginalData(result);

                    // Sentences is parsed with org.json here. Any exception in this block only
                    // prints a message, leaving both lists null while the scores set above are
                    // still returned. Example: Sentences [{"DV":[{"EC":0,"S1":"a"},{"S1":"b"}]}]
                    // yields ecList [[0,-1]] and pinyinList [["a","b"]], since optInt gives -1 for
                    // a missing EC.
                    try {
                        String sentences2 = jsonObject1.getString("Sentences");
                        JSONArray jarray = new JSONArray(sentences2);

                        ArrayList<ArrayList<Integer>> ecList = new ArrayList<ArrayList<Integer>>(); //状态码
                        ArrayList<ArrayList<String>> pinyinList = new ArrayList<ArrayList<String>>(); //拼音+标注

                        for (int i = 0; i < jarray.length(); i++) {
                            org.json.JSONObject object = (org.json.JSONObject) jarray.get(i);
                            JSONArray jarray2 = object.getJSONArray("DV");
                            ArrayList<Integer> useList = new ArrayList<Integer>();
                            ArrayList<String> PinYinList = new ArrayList<String>();
                            for (int x = 0; x < jarray2.length(); x++) {
                                org.json.JSONObject obj = (org.json.JSONObject) jarray2.get(x);
                                int s2 = obj.optInt("EC",-1);
                                useList.add(s2);
                                // Unlike EC, getString throws when S1 is missing, so one such
                                // entry drops both lists.
                                String s1 = obj.getString("S1");
                                PinYinList.add(s1);
                            }
                            ecList.add(useList);
                            pinyinList.add(PinYinList);
                        }

                        evResult.setEcList(ecList);
                        evResult.setPinyinList(pinyinList);

                    } catch (Exception e) {
                        System.out.println("exception cat");
                    }

                    try{
                        System.out.println("111111111111111xxxxxx");
                        String sentences = jsonObject1.getString("Sentences");
                        com.alibaba.fastjson.JSONArray jarray1 = JSONObject.parseArray(sentences);
                        JSONObject jsonObject2 = (JSONObject) jarray1.get(0);
                        String PS = jsonObject2.getString("PS");
                        String TS = jsonObject2.getString("TS");
                        String FS = jsonObject2.getString("FS");
                        String IS = jsonObject2.getString("IS");
                    }catch (Exception ex){
                        System.out.println("exception cat11111111111111111111");
                    }
                }

                return  evResult;
            }
        };
        ServiceUtils.getInstance().getExecutorService().execute(abstractMonitorRunnable);
        return null;
    }

    @Override
    public  String getAudioId(final String httpUrl,final String EngineVersion,final String id,final String EvalType,
                              final String taskId,final String action,final String evalpaper,ITaskMonitor monitor,
                              Activity mainActivity,String dialogName,boolean isShowProgress){

        AbstractMonitorRunnable abstractMonitorRunnable = new AbstractMonitorRunnable(monitor, isShowProgress,mainActivity,dialogName) {
            @Override
            protected Object executeTask() throws Throwable {
                RequestParams params = new RequestParams(httpUrl);
                // The connect timeout here is 8 * 1000 = 8000 ms, longer than the 5000 ms used by
                // getEvaluatingResult.
                params.setConnectTimeout(8 * 1000); // 设置连接超时时间
                // evaloptions is the Gson JSON of a JoinBean whose userFields is set to the JSON
                // text of a OnePam carrying taskId, so taskId travels nested inside that field.
                String evaloptions;
                Gson gson = new Gson();
                OnePam aaaa = new OnePam();
                aaaa.setTaskId(taskId);

                String jsonString = gson.toJson(aaaa);
                JoinBean join = new JoinBean();
                join.setEngineVersion(EngineVersion);
                join.setId(id);
                join.setEvalType(EvalType);
                join.setUserFields(jsonString);
                evaloptions = gson.toJson(join);
                params.addBodyParameter("evalpaper",evalpaper);
                params.addBodyParameter("evaloptions",evaloptions);
                params.addBodyParameter("action",action);
                String result = x.http().postSync(params,String.class);
                System.out.println("result-instantce-:" + result);
                // Unlike getEvaluatingResult, this response is parsed with org.json; malformed
                // text throws JSONException into taskFailed.
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                // optString gives an empty string when Result is missing, and an empty value is
                // thrown so that it reaches taskFailed.
                String idd = jsonObject.optString("Result");
                if (idd.isEmpty()) {
                    throw new org.json.JSONException("No Result in response: " + result);
                }
                // Keeps the text after the last slash, so "a/b/c123" gives "c123". With no slash,
                // lastIndexOf returns -1 and substring(0) returns the whole value; a trailing
                // slash yields an empty id.
                int index = idd.lastIndexOf("/");
                String currentAudioId = idd.substring(index+1,idd.length());
                return currentAudioId;
            }
        };
        ServiceUtils.getInstance().getExecutorService().execute(abstractMonitorRunnable);
        return null;
    }
}
