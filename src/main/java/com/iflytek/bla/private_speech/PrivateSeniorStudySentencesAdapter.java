/*
 * Shows sentences as rows of pinyin above text, followed by one blank trailing row. When isUpdate
 * is set, it colours each Chinese character by its evaluation result. ecList holds one result per
 * character in the range 0x4E00–0x9FA5 across all rows in order, and updateState finds a row's
 * results by counting characters in the earlier rows. Punctuation and spaces take the colour of
 * the preceding character, and characters at the start of a row are green. getMatchFromText turns
 * tone-numbered pinyin into display text through PinYinUtils.getSYmu.
 */
package com.iflytek.bla.private_speech;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.bla.R;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.kjframe.utils.PinYinUtils;
import com.iflytek.bla.kjframe.utils.StringUtils;
import com.iflytek.bla.module.grade.view.FaYingDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 逐句显示拼音和句子，并按评测结果为汉字着色
 */
public class PrivateSeniorStudySentencesAdapter extends BaseAdapter {

	public Context mContext;
	List<FaYingDataBean.DataListBean> list = new ArrayList<>();
	/**
	 * Indexed by the running character count, so it must hold at least as many entries as there
	 * are qualifying characters up to the last row shown.
	 */
	List<Integer> ecList = new ArrayList<>();
	
	/**
	 * Colouring runs only for rows rendered while this is true.
	 */
	public boolean isUpdate = false;
	/**
	 * 100 means no character has been judged yet. updateState restores it at the start of each
	 * row and overwrites it after each character.
	 */
	public int lastState=100;
	/**
	 * Result for the most recent character from MyUtils.isDge_Zi_State. A value of 0 colours green
	 * (#5cbb4f), 1 grey (#666666) and anything else red (#FF6969).
	 */
	public int state;

	public PrivateSeniorStudySentencesAdapter(Context mContext, List<FaYingDataBean.DataListBean> list) {
		super();
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// The extra count is the padded last row, which getView fills with spaces.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_sentences, null);
		}

		TextView mTVtextPingYing = (TextView) convertView
				.findViewById(R.id.tv_pingying);
		TextView mTVtextSentences = (TextView) convertView
				.findViewById(R.id.tv_sentences);
		// 最后一条为了适配显示，需要做一下特殊处理
		if (position >= list.size()) {
			mTVtextPingYing.setText("        ");
			mTVtextSentences.setText("        ");
		} else {
			String	pingYing = list.get(position).getPinyin();
			String	sentences = list.get(position).getWord();
			pingYing =getMatchFromText(pingYing);
			// updateState colours this displayed text, so the spaces that replace '|' are treated
			// like punctuation.
			sentences =sentences.replace("|", "  ");
			mTVtextPingYing.setText(pingYing);
			mTVtextSentences.setText(sentences);
			 if(isUpdate){
                 updateState(mTVtextSentences, mTVtextPingYing,position);
             }
		}
		return convertView;
	}
	/**
	 * 将带声调数字的拼音转换为用于显示的拼音文本
	 */
	private  String getMatchFromText(String line){
		String str="";
		String s = line.replaceAll("\\|", "");
		String[] pinyinArray = s.split("\\d");
		String[] yindiaoArray = s.split("\\D");
		List<String> strList = Arrays.asList(yindiaoArray);
		List<String> strListNew = new ArrayList<>();
		for (int i = 0; i < strList.size(); i++) {
			if (!StringUtils.isEmpty(strList.get(i))) {
				strListNew.add(strList.get(i));
			}
		}
		String[] yindiaoArray1 = strListNew.toArray(new String[strListNew.size()]);
		for(int i = 0; i < pinyinArray.length; i++) {
			String pinyinAndYindiao = pinyinArray[i] + yindiaoArray1[i];
			str+=PinYinUtils.getSYmu(pinyinAndYindiao)+"  ";
		}
		return str;
	}
	
	 public  void updateState(TextView mTextView,TextView mPingYingTextView,int position){
		 // Starting at -1 and counting the characters in earlier rows makes k+1 this row's first
		 // index. For example, earlier rows "你好。" and "谢谢" leave k at 3, so this row starts at
		 // ecList index 4.
		 int k=-1;
		 for (int i = 0; i < position; i++) {
			String mContent = list.get(i).getWord();
			for(int j=0;j<mContent.length();j++){
				char temp=mContent.charAt(j);
				if(temp>=0x4E00&&temp<=0x9FA5){
					k++;
				}
			}
		}
    	String mContent= ""+mTextView.getText();
		// Reset per row so that punctuation at the start of a row is green rather than taking the
		// colour of the previous row.
		lastState=100;
		state=100;
		SpannableStringBuilder zcbuilder = new SpannableStringBuilder(""+mTextView.getText());
			for (int i = 0; i < mContent.length(); i++) {
				char temp=mContent.charAt(i);
				if(temp>=0x4E00&&temp<=0x9FA5){//只有汉字才判对错
					k=k+1;
			       state = MyUtils.isDge_Zi_State(ecList.get(k));
					if(state == 0 ){
						zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), i, i + 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else if(state == 1){
						zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), i, i + 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else{
						zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6969")), i, i + 1,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}else{//标点符号颜色
					if(lastState==100){//本句开始颜色
						zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), i, i + 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else if(lastState==0){//上一个为对 标点颜色就是对
						zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), i, i + 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else if(lastState==1){//上一个为半对 标点颜色就是半对
						zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), i, i + 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else{//上一个为错 标点颜色就是错
						zcbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6969")), i, i + 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				// Runs for punctuation too, but state is unchanged there, so a run of punctuation
				// keeps the colour of the last character.
				lastState=state;//保存汉字判断结果，为了下次判断标点颜色
			}
        mTextView.setText(zcbuilder);
    }
	
	public List<FaYingDataBean.DataListBean> getList() {
		return list;
	}
	public void setList(List<FaYingDataBean.DataListBean> list) {
		this.list = list;
	}
	public List<Integer> getEcList() {
		return ecList;
	}
	/**
	 * Only takes effect on rows rendered after this call while isUpdate is true.
	 */
	public void setEcList(List<Integer> ecList) {
		this.ecList = ecList;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean update) {
		isUpdate = update;
	}
}
