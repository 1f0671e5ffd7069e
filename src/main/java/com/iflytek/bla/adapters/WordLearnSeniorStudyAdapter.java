/*
 * Binds a list of ZcPinyiRes entries to grid rows, each showing a word with its pinyin, and
 * colours both texts per character from the entry's state fields. getView reuses rows through a
 * ViewHolder kept in the view tag. It applies the shared isShow flag to the pinyin's visibility,
 * then either sets plain text or, for flagged entries, hands off to setTextColorWitchState. That
 * method walks the word's one to four characters, finds each syllable's range in the pinyin from
 * summed initial and final lengths, and asks getColor for a fresh span for each range. Tapping a
 * row posts its position on the RxBus.
 */
package com.iflytek.bla.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.bla.R;
import com.iflytek.bla.config.BLAEvents;
import com.iflytek.bla.utils.RxBus;
import com.iflytek.bla.vo.memory.ZcPinyiRes;

import java.util.List;

/**
 * The list passed in is stored by reference, so getCount and getView see any later changes the
 * caller makes to it once the grid redraws.
 */
public class WordLearnSeniorStudyAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<ZcPinyiRes> wordDatas;


    /**
     * Reports whether pinyin is currently set to be shown; false until setShow is called.
     */
    public boolean isShow() {
        return isShow;
    }

    /**
     * Only updates the flag; rows already on screen keep their pinyin visibility until getView
     * binds them again, for example after notifyDataSetChanged.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Shared by every row: true makes the pinyin VISIBLE, false makes it INVISIBLE, which hides
     * the text but keeps its space so the word below does not shift.
     */
    private boolean isShow = false;




    public WordLearnSeniorStudyAdapter(Context context, List<ZcPinyiRes> wordDatas) {
        //根据context上下文加载布局
        this.context = context;
        // Created once here and reused for every new row inflated in getView.
        mInflater = LayoutInflater.from(context);
        this.wordDatas = wordDatas;
    }

    @Override
    public int getCount() {
        return wordDatas.size();//返回数组的长度
    }

    @Override
    public Object getItem(int position) {
        return wordDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it names a slot in the grid rather than a particular
        // entry.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row is available for reuse: inflate one with parent passed
        // for layout params but not attached (false), look up its three views once, and keep them
        // in the tag so later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_gridview_senior_item, parent, false);
            viewHolder.wordLayout = (LinearLayout) convertView.findViewById(R.id.word_layout);
            viewHolder.word_pinyin = (TextView) convertView.findViewById(R.id.word_pinyin);
            viewHolder.word_zici = (TextView) convertView.findViewById(R.id.word_zici);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Everything below runs on each bind, so a recycled row gets its visibility, text and
        // click listener reset for its new position.
        final ZcPinyiRes zcPinyiRes = wordDatas.get(position);
        if (zcPinyiRes != null) {
            if (isShow) {
                viewHolder.word_pinyin.setVisibility(View.VISIBLE);
            } else {
                viewHolder.word_pinyin.setVisibility(View.INVISIBLE);
            }
            // Flagged entries get per-character colouring; the others show the raw pinyin and word
            // with no spans.
            if (zcPinyiRes.isFlag()) {
                setTextColorWitchState(zcPinyiRes, viewHolder.word_pinyin, viewHolder.word_zici);
            } else {
                viewHolder.word_pinyin.setText(zcPinyiRes.getPinyin());
                viewHolder.word_zici.setText(zcPinyiRes.getWord());
            }


            // A new listener is set on every bind so a recycled row reports its current position,
            // not the one it was first created for; the position is the payload of
            // EVENT_SEND_POSITION.
            viewHolder.wordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.getInstance().send(BLAEvents.EVENT_SEND_POSITION, position);
                }
            });
        }

        return convertView;
    }

    /**
     * Builds coloured copies of the word and pinyin and sets them on the two views. For each
     * character: state 16 makes the character and its syllable gray; otherwise, if both the
     * initial (SM) and final (YM) states are 0, both are green; otherwise the character is red,
     * and each of the syllable's initial and final parts is red when its state is above zero,
     * green when not. Pinyin ranges assume two characters between syllables, so syllable k starts
     * at the summed SM and YM lengths of earlier syllables plus 2 times (k - 1).
     */
    public void setTextColorWitchState(ZcPinyiRes zcPinyiRes, TextView pyview, TextView zcview) {
        // Every offset computed below must fall inside pybuilder, since setSpan throws
        // IndexOutOfBoundsException for a range past the end or with end before start.
        SpannableStringBuilder zcbuilder = new SpannableStringBuilder(zcPinyiRes.getWord());
        SpannableStringBuilder pybuilder = new SpannableStringBuilder(zcPinyiRes.getPinyin());
        System.out.print("setTextColorWitchState: " + zcPinyiRes.getWord());
        // The word length picks the case; an empty word or one longer than four characters matches
        // no case, so no spans are added and both views still get plain text below.
        switch (zcPinyiRes.getWord().length()) {
            case 1:
                // Single character: its syllable is the whole pinyin, so ranges end at
                // pybuilder.length() and the initial and final split at getFirstSM().length().
                if (zcPinyiRes.getFirstState()!=16){
                    // Both states zero: the whole syllable and the character are green.
                    if (zcPinyiRes.getFirstSMState()==0 && zcPinyiRes.getFirstYMState()==0){
                        pybuilder.setSpan(getColor(1), 0, pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        zcbuilder.setSpan(getColor(1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        if (zcPinyiRes.getFirstSMState()>0 ){

                            // Example: an initial of length 2 in pinyin of length 5 gives an
                            // initial span of 0..2 and a final span of 2..5.
                            pybuilder.setSpan(getColor(2), 0, zcPinyiRes.getFirstSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            pybuilder.setSpan(getColor(1), 0, zcPinyiRes.getFirstSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (zcPinyiRes.getFirstYMState()>0 ){
                            pybuilder.setSpan(getColor(2), zcPinyiRes.getFirstSM().length(), pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            pybuilder.setSpan(getColor(1), zcPinyiRes.getFirstSM().length(), pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // Any nonzero initial or final state marks the character itself red, even
                        // when the other part is green.
                        zcbuilder.setSpan(getColor(2),0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }else{
                    // State 16 takes precedence over the initial and final states: syllable and
                    // character are both gray.
                    pybuilder.setSpan(getColor(3), 0, pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    zcbuilder.setSpan(getColor(3),0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case 2:
                // End of the first syllable in the pinyin. Example: first SM length 2 and first YM
                // length 3 give sfpylen 5, so the first syllable is 0..5, indices 5 and 6 are the
                // gap left unstyled, and the second syllable starts at 7.
                int sfpylen = zcPinyiRes.getFirstSM().length() + zcPinyiRes.getFirstYM().length();
                //第一个字前面的类型

                if (zcPinyiRes.getFirstState()!=16){
                    if (zcPinyiRes.getFirstSMState()==0 && zcPinyiRes.getFirstYMState()==0){
                        pybuilder.setSpan(getColor(1), 0, sfpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        zcbuilder.setSpan(getColor(1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        if (zcPinyiRes.getFirstSMState()>0 ){

                            pybuilder.setSpan(getColor(2), 0, zcPinyiRes.getFirstSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            pybuilder.setSpan(getColor(1), 0, zcPinyiRes.getFirstSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (zcPinyiRes.getFirstYMState()>0 ){
                            pybuilder.setSpan(getColor(2), zcPinyiRes.getFirstSM().length(), sfpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            pybuilder.setSpan(getColor(1), zcPinyiRes.getFirstSM().length(), sfpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                        zcbuilder.setSpan(getColor(2),0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }else{
                    pybuilder.setSpan(getColor(3), 0, sfpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    zcbuilder.setSpan(getColor(3),0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Second character: its ranges are shifted by sfpylen + 2 to skip the first
                // syllable and the gap, and as the last syllable it runs to the end of the pinyin.
                if (zcPinyiRes.getSecondState()!= 16) {
                    //第二个字前面的类型
                    if (zcPinyiRes.getSecondYMState()==0 && zcPinyiRes.getSecondSMState()==0){
                        zcbuilder.setSpan(getColor(1), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pybuilder.setSpan(getColor(1), sfpylen+2, pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        if (zcPinyiRes.getSecondSMState()>0){
                            // With second SM length 1 and sfpylen 5, the initial is 7..8 and the
                            // final 8..end.
                            pybuilder.setSpan(getColor(2), sfpylen + 2, sfpylen+2+zcPinyiRes.getSecondSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            pybuilder.setSpan(getColor(1), sfpylen + 2, sfpylen+2+zcPinyiRes.getSecondSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (zcPinyiRes.getSecondYMState()>0){
                            pybuilder.setSpan(getColor(2), sfpylen + 2+zcPinyiRes.getSecondSM().length(), pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else{
                            pybuilder.setSpan(getColor(1), sfpylen + 2+zcPinyiRes.getSecondSM().length(), pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        zcbuilder.setSpan(getColor(2), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    zcbuilder.setSpan(getColor(3), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(3), sfpylen + 2, pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case 3:
                // Three characters: tfpylen ends the first syllable, and tspylen is the combined
                // length of the first two syllables without gaps, so the second syllable ends at
                // tspylen + 2 and the third starts at tspylen + 4, after two gaps.
                int tfpylen = zcPinyiRes.getFirstSM().length() + zcPinyiRes.getFirstYM().length();
                // Example: lengths 2+3 and 1+2 give tfpylen 5 and tspylen 8; syllable two is 7..10
                // and syllable three begins at 12.
                int tspylen = zcPinyiRes.getSecondSM().length() + tfpylen + zcPinyiRes.getSecondYM().length();

                if (zcPinyiRes.getFirstState()!=16){
                    if (zcPinyiRes.getFirstSMState()==0 && zcPinyiRes.getFirstYMState()==0){
                        zcbuilder.setSpan(getColor(1),0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pybuilder.setSpan(getColor(1), 0, tfpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        if (zcPinyiRes.getFirstSMState()>0){

                            pybuilder.setSpan(getColor(2), 0, zcPinyiRes.getFirstSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            pybuilder.setSpan(getColor(1), 0, zcPinyiRes.getFirstSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (zcPinyiRes.getFirstYMState()>0 ){
                            pybuilder.setSpan(getColor(2), zcPinyiRes.getFirstSM().length(), tfpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            pybuilder.setSpan(getColor(1), zcPinyiRes.getFirstSM().length(), tfpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        zcbuilder.setSpan(getColor(2),0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }else{
                    zcbuilder.setSpan(getColor(3), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(3), 0, tfpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }


                if (zcPinyiRes.getSecondState()!= 16) {
                    //第二个字前面的类型

                    if (zcPinyiRes.getSecondSMState()==0 && zcPinyiRes.getSecondYMState()==0){
                        zcbuilder.setSpan(getColor(1),1,2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Both states zero colours only the second syllable, tfpylen + 2 to
                        // tspylen + 2, leaving the gap after it unstyled.
                        pybuilder.setSpan(getColor(1), tfpylen+2, tspylen+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        if (zcPinyiRes.getSecondSMState()>0){

                            pybuilder.setSpan(getColor(2), tfpylen + 2, tfpylen + 2+zcPinyiRes.getSecondSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            pybuilder.setSpan(getColor(1), tfpylen + 2, tfpylen + 2+zcPinyiRes.getSecondSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (zcPinyiRes.getSecondYMState()>0){
                            pybuilder.setSpan(getColor(2), tfpylen + 2 + zcPinyiRes.getSecondSM().length(), tspylen+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            pybuilder.setSpan(getColor(1), tfpylen + 2 + zcPinyiRes.getSecondSM().length(), tspylen+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        zcbuilder.setSpan(getColor(2), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else{
                    zcbuilder.setSpan(getColor(3), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(3), tfpylen + 2, tspylen + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The third character is last here, so its spans run to pybuilder.length().
                if (zcPinyiRes.getThirdState()!= 16) {
                    //第三个字前面的类型

                    if (zcPinyiRes.getThirdSMState()==0 && zcPinyiRes.getThirdYMState()==0){
                        zcbuilder.setSpan(getColor(1), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pybuilder.setSpan(getColor(1), tspylen+4, pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        if (zcPinyiRes.getThirdSMState()>0){
                            pybuilder.setSpan(getColor(2), tspylen+4, tspylen + 4+zcPinyiRes.getThirdSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else{
                            pybuilder.setSpan(getColor(1), tspylen+4, tspylen + 4+zcPinyiRes.getThirdSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (zcPinyiRes.getThirdYMState()>0){
                            pybuilder.setSpan(getColor(2), tspylen + 4 + zcPinyiRes.getThirdSM().length(), pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            pybuilder.setSpan(getColor(1), tspylen + 4 + zcPinyiRes.getThirdSM().length(), pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        zcbuilder.setSpan(getColor(2), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }else{
                    zcbuilder.setSpan(getColor(3),2,3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(3), tspylen + 4, pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case 4:
                // Four characters extend the same running sums: fftpylen adds the third syllable,
                // and each later syllable is offset by two more gap characters, so the fourth
                // starts at fftpylen + 6.
                int fffpylen = zcPinyiRes.getFirstSM().length() + zcPinyiRes.getFirstYM().length();
                int ffspylen = zcPinyiRes.getSecondSM().length() + fffpylen + zcPinyiRes.getSecondYM().length();
                int fftpylen = zcPinyiRes.getThirdSM().length() +ffspylen + zcPinyiRes.getThirdYM().length();


                if (zcPinyiRes.getFirstState()!=16){
                    if (zcPinyiRes.getFirstSMState()==0 && zcPinyiRes.getFirstYMState()==0){
                        zcbuilder.setSpan(getColor(1),0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pybuilder.setSpan(getColor(1), 0, fffpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        if (zcPinyiRes.getFirstSMState()>0){
                            pybuilder.setSpan(getColor(2), 0, zcPinyiRes.getFirstSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            pybuilder.setSpan(getColor(1), 0, zcPinyiRes.getFirstSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (zcPinyiRes.getFirstYMState()>0){
                            pybuilder.setSpan(getColor(2), zcPinyiRes.getFirstSM().length(), fffpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            pybuilder.setSpan(getColor(1), zcPinyiRes.getFirstSM().length(), fffpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        zcbuilder.setSpan(getColor(2),0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }else{
                    zcbuilder.setSpan(getColor(3), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(3), 0, fffpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }


                if (zcPinyiRes.getSecondState()!= 16) {
                    //第二个字前面的类型


                    if (zcPinyiRes.getSecondSMState()==0 && zcPinyiRes.getSecondYMState()==0){
                        zcbuilder.setSpan(getColor(1),1,2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pybuilder.setSpan(getColor(1), fffpylen+2, ffspylen+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        if (zcPinyiRes.getSecondSMState()>0){

                            pybuilder.setSpan(getColor(2), fffpylen + 2, fffpylen + 2+zcPinyiRes.getSecondSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            pybuilder.setSpan(getColor(1), fffpylen + 2, fffpylen + 2+zcPinyiRes.getSecondSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (zcPinyiRes.getSecondYMState()>0){
                            pybuilder.setSpan(getColor(2), fffpylen + 2 + zcPinyiRes.getSecondSM().length(), ffspylen+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            pybuilder.setSpan(getColor(1), fffpylen + 2 + zcPinyiRes.getSecondSM().length(), ffspylen+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        zcbuilder.setSpan(getColor(2), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else{
                    zcbuilder.setSpan(getColor(3), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(3), fffpylen + 2, ffspylen + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }


                if (zcPinyiRes.getThirdState()!= 16) {
                    //第三个字前面的类型

                    if (zcPinyiRes.getThirdYMState()==0 && zcPinyiRes.getThirdSMState()==0){
                        zcbuilder.setSpan(getColor(1), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pybuilder.setSpan(getColor(1), ffspylen+4, fftpylen+4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        if (zcPinyiRes.getThirdSMState()>0){
                            pybuilder.setSpan(getColor(2), ffspylen+4, ffspylen + 4+zcPinyiRes.getThirdSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else{
                            pybuilder.setSpan(getColor(1), ffspylen+4, ffspylen + 4+zcPinyiRes.getThirdSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (zcPinyiRes.getThirdYMState()>0){
                            pybuilder.setSpan(getColor(2), ffspylen + 4 + zcPinyiRes.getThirdSM().length(), fftpylen+4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            pybuilder.setSpan(getColor(1), ffspylen + 4 + zcPinyiRes.getThirdSM().length(), fftpylen+4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        zcbuilder.setSpan(getColor(2), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else{
                    zcbuilder.setSpan(getColor(3), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(3), ffspylen + 4, fftpylen + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The fourth syllable is last and ends at the pinyin's length.
                if (zcPinyiRes.getFourState()!= 16) {
                    //第四个字前面的类型

                    if (zcPinyiRes.getFourYMState()==0 && zcPinyiRes.getFourSMState()==0){
                        zcbuilder.setSpan(getColor(1), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pybuilder.setSpan(getColor(1), fftpylen+6, pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        if (zcPinyiRes.getFourSMState()>0){
                            pybuilder.setSpan(getColor(2), fftpylen+6, fftpylen + 6+zcPinyiRes.getFourSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            pybuilder.setSpan(getColor(1), fftpylen+6, fftpylen + 6+zcPinyiRes.getFourSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (zcPinyiRes.getFourYMState()>0){
                            pybuilder.setSpan(getColor(2), fftpylen + 6 + zcPinyiRes.getFourSM().length(), pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else{
                            pybuilder.setSpan(getColor(1), fftpylen + 6 + zcPinyiRes.getFourSM().length(), pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        zcbuilder.setSpan(getColor(2), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else{
                    zcbuilder.setSpan(getColor(3), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(3), fftpylen + 6, pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
        }
        // Reached for every word length, including unhandled ones, which then show unstyled text.
        zcview.setText(zcbuilder);
        pyview.setText(pybuilder);
    }

    /**
     * Returns a new span on each call because one span object can mark only one range; reusing it
     * would move it to the last range set. Type 1 is green, 2 red and 3 gray; any other type
     * yields null, which no caller here passes.
     */
    private ForegroundColorSpan getColor(int type) {
        ForegroundColorSpan colorSpan = null;
        switch (type) {
            case 1:
                //野蛮绿
                colorSpan = (new ForegroundColorSpan(Color.parseColor("#5cbb4f")));
                break;
            case 2:
                //草莓红
                colorSpan = (new ForegroundColorSpan(Color.parseColor("#FF6969")));
                break;
            case 3:
                //默认灰色
                colorSpan = (new ForegroundColorSpan(Color.parseColor("#666666")));
                break;
        }
        return colorSpan;
    }

    /**
     * Cached child views of one row, kept in the row's tag so rebinding avoids repeated
     * findViewById lookups.
     */
    private class ViewHolder {
        TextView word_pinyin;
        TextView word_zici;
        LinearLayout wordLayout;
    }
}
