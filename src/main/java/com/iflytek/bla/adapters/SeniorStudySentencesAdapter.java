/*
 * Lists practice sentences, each row showing a line of converted pinyin syllables above the
 * sentence's characters spaced out one per slot, plus one blank trailing row. Each DataListBean
 * supplies pinyin with tone digits and a word string, and both may contain '|' separators, which
 * are stripped. When isUpdate is true, getView hands the row to updateState, which reads that
 * row's per-character code list from resultList and colors each character and its matching pinyin
 * syllable by code. Callers set resultList and isUpdate before rows are bound, so resultList must
 * hold an entry for every data row shown.
 */
package com.iflytek.bla.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.bla.R;
import com.iflytek.bla.kjframe.utils.PinYinUtils;
import com.iflytek.bla.kjframe.utils.StringUtils;
import com.iflytek.bla.module.grade.view.FaYingDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SeniorStudySentencesAdapter extends BaseAdapter{

    public  Context mContext;
    /**
     * Row data; the constructor and setList replace it by reference, so getCount follows later
     * changes to the caller's list.
     */
    List<FaYingDataBean.DataListBean> list=new ArrayList<FaYingDataBean.DataListBean>();
    List<Integer> ecList=new ArrayList<Integer>();

    /**
     * One code list per data row, indexed by row position; element j is the code for the j-th
     * character of the sentence after '|' removal.
     */
    ArrayList<ArrayList<Integer>> resultList=new ArrayList<ArrayList<Integer>>();
    public int state;
    public SeniorStudySentencesAdapter(Context context, List<FaYingDataBean.DataListBean> list) {
        this.list=list;
        this.mContext=context;

    }

    @Override
    public int getCount() {
        //因为自己加了一个空位,所以要加1
        return list.size()+1;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sentences, null);
        }
        TextView textPingYing=convertView.findViewById(R.id.tv_pingying);
        TextView textSentences=convertView.findViewById(R.id.tv_sentences);
        // The extra position past the data gets text of spaces instead of reading list, which
        // would be out of range there.
        if(position>=list.size())
        {
            textPingYing.setText("        ");
            textSentences.setText("        ");
        }else {
            String pingYing=list.get(position).getPinyin();
            String sentences=list.get(position).getWord();
            pingYing=getMatchFromText(pingYing);
            sentences=sentences.replace("|","");
            StringBuilder stringBuilder=new StringBuilder();
            // A space follows each character so character j sits at index j*2, e.g. "你好" becomes
            // "你 好 "; updateState colors by that layout.
            for(int i=0;i<sentences.length();i++)
            {
                stringBuilder.append(sentences.substring(i,i+1)).append(" ");
            }
            sentences=stringBuilder.toString();
            textPingYing.setText(pingYing);
            textSentences.setText(sentences);


          // Without isUpdate the plain strings set just above replace any spans left on a recycled
          // view, so old colors do not carry over.
          if(isUpdate) {
                updateState(textPingYing,textSentences,position);
            }
        }
        return convertView;
    }

    /**
     * Rebuilds the same two strings getView shows, wrapped as SpannableStrings for per-character
     * coloring; it must produce exactly the text getView does or the span offsets miss their
     * targets.
     */
    private  void updateState(TextView textPingYing, TextView textSentences, int position) {
        String pingYing=list.get(position).getPinyin();
        String sentences=list.get(position).getWord();
        pingYing=getMatchFromText(pingYing);
         // Splitting on the two-space separator that getMatchFromText appends gives one element
         // per syllable; String.split drops the trailing empty piece.
         String []indexs= pingYing.split("  ");
        Log.e("LL14 MESSAGE[]",String.valueOf(indexs.length));
        sentences=sentences.replace("|","");
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<sentences.length();i++)
        {
            sb.append(sentences.substring(i,i+1)).append(" ");
        }
        sentences=sb.toString();
        SpannableString sentencesSparStr = new SpannableString(sentences);
        SpannableString pinyingSparStr = new SpannableString(pingYing);

        ArrayList<Integer> result=resultList.get(position);
        Log.e("LL14 MESSAGEList",String.valueOf(result.size()));
        for(int j=0;j<result.size();j++)
        {
            Log.e("LL14 MESSAGEj",String.valueOf(j));
            int start=0,end=0;

            // The offset of syllable j is the lengths of the syllables before it plus two
            // separator spaces each, e.g. for "ni  hao  " and j=1: start = 2 + 1*2 = 4, end = 4 +
            // 3 = 7, covering "hao".
            for(int i=0;i<j && i<indexs.length;i++)
            {
                start=start+indexs[i].length();
            }
                start=start+j*2;


            if(j<indexs.length) {
                end=start+indexs[j].length();
                Log.e("LL14 MESSAGEindex", indexs[j]+"=="+position+"=="+j+"=="+start+"=="+end+"=="+result.get(j));
            }

            // Code 0 gets one color, codes 1, 2 and 3 share another, 16 a third, and any other
            // code leaves the slot uncolored; the character span is [j*2, j*2+1) because of the
            // spacing, and the pinyin span is skipped when there are fewer syllables than codes.
            switch (result.get(j)) {

                case 0:
                    sentencesSparStr.setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), j*2, j*2+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(j<indexs.length) pinyingSparStr .setSpan(new ForegroundColorSpan(Color.parseColor("#5cbb4f")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;

                case 1:
                    sentencesSparStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6969")), j*2, j*2+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(j<indexs.length) pinyingSparStr .setSpan(new ForegroundColorSpan(Color.parseColor("#FF6969")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 2:
                    sentencesSparStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6969")), j*2, j*2+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(j<indexs.length) pinyingSparStr .setSpan(new ForegroundColorSpan(Color.parseColor("#FF6969")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 3:
                    sentencesSparStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6969")), j*2, j*2+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(j<indexs.length) pinyingSparStr .setSpan(new ForegroundColorSpan(Color.parseColor("#FF6969")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 16:
                    sentencesSparStr.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), j*2, j*2+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(j<indexs.length) pinyingSparStr .setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;

            }

        }

        textPingYing.setText(pinyingSparStr);
        textSentences.setText(sentencesSparStr);

    }

    /**
     * Splits tone-numbered pinyin into syllable letters and tone digits, rejoins each pair and
     * passes it through PinYinUtils.getSYmu, joining results with two spaces, including after the
     * last.
     */
    private  String getMatchFromText(String text) {
        String res = "";
        //拆分拼音和音调数字,如 ni2hao3

        text=text.replaceAll("\\|","");
        String []pinyin=text.split("\\d");

        // Splitting on non-digits yields empty strings around letters, e.g. "ni2hao3" gives "",
        // "", "2", "", "", "3"; the loop below keeps only "2" and "3" so yindiaoNew lines up with
        // pinyin ["ni", "hao"].
        String []yindiao=text.split("\\D");

        List<String> yindiaoList= Arrays.asList(yindiao);
         List<String> newYindiaoList=new ArrayList<String>();
        for(int i=0;i<yindiaoList.size();i++)
        {
            if (!StringUtils.isEmpty(yindiaoList.get(i))){
                newYindiaoList.add(yindiaoList.get(i));
            }
        }
          String []yindiaoNew=new String[newYindiaoList.size()];
          newYindiaoList.toArray(yindiaoNew);
          // Syllable i is paired with tone i, so each syllable needs its own trailing digit for
          // the two arrays to line up by index.
          for(int i=0;i<pinyin.length;i++)
          {
              String temp=pinyin[i]+yindiaoNew[i];
              res+=PinYinUtils.getSYmu(temp)+"  ";
          }

        return res;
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
    public void setEcList(List<Integer> list) {
        this.ecList = list;
    }
     /**
      * Read by getView on each bind, so a change takes effect only on rows bound afterward.
      */
     public boolean isUpdate=false;
    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
    public int lastState=100;

    public ArrayList<ArrayList<Integer>> getResultList() {
        return resultList;
    }

    /**
     * Replaces the codes by reference; while isUpdate is true every data row's position needs a
     * list here or resultList.get throws.
     */
    public void setResultList(ArrayList<ArrayList<Integer>> resultList) {
        this.resultList = resultList;
    }
}
