/*
 * Binds a list of ZcPinyiRes items to grid cells, showing each entry's word and its pinyin. The
 * pinyin can be hidden or shown for the whole list with setShow. For flagged items,
 * setTextColorWitchState colours each character and each part of its pinyin by evaluation state,
 * using spans built by getColor. Otherwise the plain word and pinyin text are shown. Tapping a
 * cell posts that cell's position on the shared RxBus under BLAEvents.EVENT_SEND_POSITION, so any
 * subscriber to that event learns which item was chosen.
 */
package com.iflytek.bla.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
 * List adapter whose row count, items and ids all come straight from wordDatas, with one inflated
 * cell layout per row.
 */
public class WordLearnAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is stored as given, not copied, so changes the caller makes show up after
     * the adapter is notified of them.
     */
    private List<ZcPinyiRes> wordDatas;
    private LayoutInflater mInflater;
    /**
     * One switch for every cell, read again on each getView call, so changing it affects rows only
     * as they are bound again.
     */
    private boolean isShow=false;

    /**
     * The inflater is fetched once here and reused for every new cell in getView.
     */
    public WordLearnAdapter(Context context, List<ZcPinyiRes> apps) {
        this.context = context;
        this.mInflater = LayoutInflater.from(this.context);
        this.wordDatas = apps;
    }


    @Override
    public int getCount() {
        // Throws a NullPointerException if the adapter was built with a null list.
        return this.wordDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the raw ZcPinyiRes, which callers must cast; an out-of-range position throws
        // from the list.
        return this.wordDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    /**
     * Reuses recycled cells through a ViewHolder, then applies visibility, text or coloured text,
     * and the click listener for the item at this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means no recycled cell is available, so a new one is inflated and its
        // child views are looked up once and cached in the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_gridview_item, parent, false);
            vh.wordLayout=(LinearLayout) convertView.findViewById(R.id.word_layout);
            vh.word_pinyin = (TextView) convertView.findViewById(R.id.word_pinyin);
            vh.word_zici = (TextView) convertView.findViewById(R.id.word_zici);
            // Storing the holder in the tag lets later calls with this recycled view skip the
            // findViewById lookups.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // A null entry in the list returns the cell without rebinding, so a recycled cell still
        // shows the text, colours and listener of whatever item it held before.
        ZcPinyiRes zcres = this.wordDatas.get(position);
        if (zcres==null){
            return convertView;
        }

        // INVISIBLE keeps the pinyin's space in the layout, so cells keep the same height whether
        // pinyin is shown or not.
        if (isShow){
            vh.word_pinyin.setVisibility(View.VISIBLE);
        }else{
            vh.word_pinyin.setVisibility(View.INVISIBLE);
        }

        // Only flagged items get per-character colouring; unflagged items take the else branch and
        // get plain text, which replaces any spans left on a recycled cell.
        if(zcres.isFlag()){
            setTextColorWitchState(zcres,vh.word_pinyin,vh.word_zici);
        }else{
            vh.word_pinyin.setText(zcres.getPinyin());
            vh.word_zici.setText(zcres.getWord());
        }

        // A new listener is attached on every bind so that a recycled cell reports its current
        // position, not the one it had when first inflated.
        vh.wordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the adapter index, so subscribers look the item up in the same
                // list this adapter holds.
                RxBus.getInstance().send(BLAEvents.EVENT_SEND_POSITION,position);
            }
        });
        return convertView;
    }

    /**
     * Caches the three child views of one cell, so rebinding a recycled cell needs no lookups.
     */
    private class ViewHolder {
        LinearLayout wordLayout;
        TextView word_pinyin;
        TextView word_zici;
    }


    /**
     * 将普通的拼音文本变成彩色文本
     */
    public void setTextColorWitchState(ZcPinyiRes zcres, TextView pyview,TextView zcview) {
        Log.e("LL14", wordDatas.toString());
        // Two builders are filled in parallel: the word, with one span per character, and the
        // pinyin, with spans per syllable or per initial and final.
        SpannableStringBuilder zcbuilder = new SpannableStringBuilder(zcres.getWord());
        SpannableStringBuilder pybuilder = new SpannableStringBuilder(zcres.getPinyin());
        // The number of characters in the word picks the branch; the pinyin offsets in each branch
        // assume the syllables are laid out in that same order. Any length other than one to four
        // falls to default and gets no spans.
        switch (zcres.getWord().length()) {
            case 1:
                // A state of 16 makes the whole character and its pinyin the same
                // uncoloured-evaluation colour, and it is checked before the initial and final
                // states are looked at.
                if (zcres.getFirstState() == 16) {
                    // With one character, the only syllable runs to the end of the pinyin text, so
                    // the builder length is used instead of summing initial and final.
                    pybuilder.setSpan(getColor(3), 0,pybuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    zcbuilder.setSpan(getColor(3), 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (zcres.getFirstSMState() == 0 && zcres.getFirstYMState() == 0) {
                    // When both the initial and the final state are 0, the whole syllable and the
                    // character take the correct colour in one span each.
                    pybuilder.setSpan(getColor(1), 0,pybuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    zcbuilder.setSpan(getColor(1), 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }else{
                    //声母有误
                    if(zcres.getFirstSMState()>0){
                        // The initial covers the first getFirstSM().length() characters of the
                        // pinyin, and the final covers the rest, so the two spans together tile
                        // the syllable. For example, an initial of "zh" spans 0 to 2.
                        pybuilder.setSpan(getColor(2), 0,zcres.getFirstSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        pybuilder.setSpan(getColor(1), 0,zcres.getFirstSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //韵母有误
                    if(zcres.getFirstYMState()>0){
                        //剩下的文本为韵母
                        pybuilder.setSpan(getColor(2),zcres.getFirstSM().length(),pybuilder.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }else{
                        pybuilder.setSpan(getColor(1),zcres.getFirstSM().length(),pybuilder.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // When either part is wrong, the character itself is always coloured as wrong,
                    // even if one of its two parts was correct.
                    zcbuilder.setSpan(getColor(2), 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                break;
            case 2:
                //第一个字的拼音结束位置
                int sfpylen = zcres.getFirstSM().length() + zcres.getFirstYM().length();
                // sfpylen is where the first syllable ends, the sum of its initial and final
                // lengths. For example, initial "n" and final "i" give 2.
                if (zcres.getFirstState() == 16) {
                    // The first syllable is coloured only up to sfpylen, so the text between
                    // syllables gets no span here.
                    pybuilder.setSpan(getColor(3), 0, sfpylen,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    zcbuilder.setSpan(getColor(3), 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }else if (zcres.getFirstSMState() == 0 && zcres.getFirstYMState() == 0) {
                    pybuilder.setSpan(getColor(1), 0, sfpylen,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    zcbuilder.setSpan(getColor(1), 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }else{
                    //声母有误
                    if(zcres.getFirstSMState()>0){
                        pybuilder.setSpan(getColor(2), 0,zcres.getFirstSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        pybuilder.setSpan(getColor(1), 0,zcres.getFirstSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //韵母有误
                    if(zcres.getFirstYMState()>0){
                        //剩下的文本为韵母
                        pybuilder.setSpan(getColor(2),zcres.getFirstSM().length(),sfpylen,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }else{
                        pybuilder.setSpan(getColor(1),zcres.getFirstSM().length(),sfpylen,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    zcbuilder.setSpan(getColor(2), 0,1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                //第二个字的拼音
                if (zcres.getSecondState() == 16) {
                    zcbuilder.setSpan(getColor(3),1, 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The second syllable is taken to start two characters after the first ends,
                    // so sfpylen+2 skips a two-character gap. With first "ni" (sfpylen 2), the
                    // second starts at 4 and runs to the end of the pinyin.
                    pybuilder.setSpan(getColor(3), sfpylen+2,pybuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }else if (zcres.getSecondYMState() == 0 && zcres.getSecondSMState() == 0) {
                    zcbuilder.setSpan(getColor(1), 1,2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The end index is the builder length, so any trailing text after the second
                    // syllable takes the same colour.
                    pybuilder.setSpan(getColor(1),sfpylen+2,pybuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    //声母有误
                    if(zcres.getSecondSMState()>0){
                        // The second initial runs from sfpylen+2 for getSecondSM().length()
                        // characters. With sfpylen 2 and initial "h", that is 4 to 5; the final
                        // then runs from 5 to the end.
                        pybuilder.setSpan(getColor(2), sfpylen+2,sfpylen+2+zcres.getSecondSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        pybuilder.setSpan(getColor(1), sfpylen+2,sfpylen+2+zcres.getSecondSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //韵母有误
                    if(zcres.getSecondYMState()>0){
                        //剩下的文本为韵母
                        pybuilder.setSpan(getColor(2),sfpylen+2+zcres.getSecondSM().length(),pybuilder.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }else{
                        pybuilder.setSpan(getColor(1), sfpylen+2+zcres.getSecondSM().length(),pybuilder.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    zcbuilder.setSpan(getColor(2), 1, 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                break;
            // Three characters need two running ends: tfpylen for the first syllable, and tspylen,
            // the sum of the first two syllables' lengths with no gaps counted.
            case 3:
                //第一个字的拼音结束位置
                int tfpylen = zcres.getFirstSM().length() + zcres.getFirstYM().length();
                //第二个字的拼音结束位置
                int tspylen = zcres.getSecondSM().length() + tfpylen + zcres.getSecondYM().length();
                // The first character is handled as in the two-character case, but ends at tfpylen
                // because more syllables follow.
                if (zcres.getFirstState() == 16) {
                    zcbuilder.setSpan(getColor(3), 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(3), 0,tfpylen,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else if (zcres.getFirstSMState() == 0 && zcres.getFirstYMState() == 0) {
                    zcbuilder.setSpan(getColor(1), 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(1), 0,tfpylen,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    //声母有误
                    if(zcres.getFirstSMState()>0){
                        pybuilder.setSpan(getColor(2), 0,zcres.getFirstSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        pybuilder.setSpan(getColor(1), 0,zcres.getFirstSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //韵母有误
                    if(zcres.getFirstYMState()>0){
                        //剩下的文本为韵母
                        pybuilder.setSpan(getColor(2),zcres.getFirstSM().length(),tfpylen,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        pybuilder.setSpan(getColor(1), zcres.getFirstSM().length(),tfpylen,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    zcbuilder.setSpan(getColor(2), 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }

                if (zcres.getSecondState() == 16) {
                    zcbuilder.setSpan(getColor(3), 1,2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The second syllable spans tfpylen+2 to tspylen+2, because one two-character
                    // gap comes before it. For example, with "ni" and "hao", tfpylen is 2 and
                    // tspylen is 5, so the span is 4 to 7.
                    pybuilder.setSpan(getColor(3), tfpylen+2, tspylen+2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else if (zcres.getSecondYMState() == 0 && zcres.getSecondSMState() == 0) {
                    zcbuilder.setSpan(getColor(1),1, 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(1), tfpylen+2, tspylen+2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    //声母有误
                    if(zcres.getSecondSMState()>0){
                        pybuilder.setSpan(getColor(2), tfpylen+2,tfpylen+2+zcres.getSecondSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        pybuilder.setSpan(getColor(1), tfpylen+2,tfpylen+2+zcres.getSecondSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //韵母有误
                    if(zcres.getSecondYMState()>0){
                        pybuilder.setSpan(getColor(2),tfpylen+2+zcres.getSecondSM().length(),tspylen+2,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        pybuilder.setSpan(getColor(1),tfpylen+2+zcres.getSecondSM().length(),tspylen+2,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    zcbuilder.setSpan(getColor(2), 1,2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                if (zcres.getThirdState() == 16) {
                    zcbuilder.setSpan(getColor(3), 2,3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The third syllable starts after two gaps, so tspylen+4 is used. With tspylen
                    // 5, that is 9, and it runs to the end of the pinyin text.
                    pybuilder.setSpan(getColor(3), tspylen+4,pybuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }else if (zcres.getThirdYMState() == 0 && zcres.getThirdSMState() == 0) {
                    zcbuilder.setSpan(getColor(1), 2,3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(1), tspylen+4,pybuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else {
                    //声母有误
                    if(zcres.getThirdSMState()>0){
                        // The third initial runs from tspylen+4 for getThirdSM().length()
                        // characters, and the final covers the rest of the text.
                        pybuilder.setSpan(getColor(2), tspylen+4,tspylen+4+zcres.getThirdSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        pybuilder.setSpan(getColor(1), tspylen+4,tspylen+4+zcres.getThirdSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //韵母有误
                    if(zcres.getThirdYMState()>0){
                        pybuilder.setSpan(getColor(2), tspylen+4+zcres.getThirdSM().length(),pybuilder.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        pybuilder.setSpan(getColor(1), tspylen+4+zcres.getThirdSM().length(),pybuilder.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    zcbuilder.setSpan(getColor(2), 2, 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            // Four characters keep three running ends: fffpylen, ffspylen and fftpylen, each
            // adding the next syllable's initial and final lengths with no gaps. Syllable k then
            // starts at the previous end plus 2(k-1).
            case 4:
                //第一个字拼音的结束位置
                int fffpylen = zcres.getFirstSM().length() + zcres.getFirstYM().length();
                //第二个字拼音的结束位置
                int ffspylen = zcres.getSecondSM().length() + fffpylen + zcres.getSecondYM().length();
                //第三个字拼音的结束位置
                int fftpylen = zcres.getThirdSM().length() + ffspylen + zcres.getThirdYM().length();
                // If any computed end goes past the pinyin's real length,
                // SpannableStringBuilder.setSpan throws, so the initial and final lengths must
                // match the pinyin text exactly.
                if (zcres.getFirstState() == 16) {
                    zcbuilder.setSpan(getColor(3), 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(3), 0,fffpylen,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (zcres.getFirstSMState() == 0 && zcres.getFirstYMState() == 0) {
                    zcbuilder.setSpan(getColor(1), 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(1), 0,fffpylen,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    //声母有误
                    if(zcres.getFirstSMState()>0){
                        pybuilder.setSpan(getColor(2), 0,zcres.getFirstSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        pybuilder.setSpan(getColor(1), 0,zcres.getFirstSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //韵母有误
                    if(zcres.getFirstYMState()>0){
                        pybuilder.setSpan(getColor(2),zcres.getFirstSM().length(),fffpylen,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        pybuilder.setSpan(getColor(1), zcres.getFirstSM().length(),fffpylen,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    zcbuilder.setSpan(getColor(2), 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (zcres.getSecondState() == 16) {
                    zcbuilder.setSpan(getColor(3), 1, 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The second syllable spans fffpylen+2 to ffspylen+2, because one gap lies
                    // before it.
                    pybuilder.setSpan(getColor(3), fffpylen+2, ffspylen+2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (zcres.getSecondYMState() == 0 && zcres.getSecondSMState() == 0) {
                    zcbuilder.setSpan(getColor(1), 1, 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(1), fffpylen+2, ffspylen + 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    //声母有误
                    if(zcres.getSecondSMState()>0){
                        pybuilder.setSpan(getColor(2), fffpylen+2,fffpylen+2+zcres.getSecondSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        pybuilder.setSpan(getColor(1), fffpylen+2,fffpylen+2+zcres.getSecondSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //韵母有误
                    if(zcres.getSecondYMState()>0){
                        pybuilder.setSpan(getColor(2), fffpylen+2+zcres.getSecondSM().length(),ffspylen+2,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        pybuilder.setSpan(getColor(1), fffpylen+2+zcres.getSecondSM().length(),ffspylen+2,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    zcbuilder.setSpan(getColor(2), 1, 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (zcres.getThirdState() == 16) {
                    zcbuilder.setSpan(getColor(3), 2, 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The third syllable spans ffspylen+4 to fftpylen+4, because two gaps come
                    // before it. For example, with lengths 2, 3 and 2, ffspylen is 5 and fftpylen
                    // is 7, so the span is 9 to 11.
                    pybuilder.setSpan(getColor(3), ffspylen+4,fftpylen+4,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (zcres.getThirdYMState() == 0 && zcres.getThirdSMState() == 0) {
                    zcbuilder.setSpan(getColor(1), 2, 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(1), ffspylen+4,fftpylen+4,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    //声母有误
                    if(zcres.getThirdSMState()>0){
                        pybuilder.setSpan(getColor(2), ffspylen+4,ffspylen+4+zcres.getThirdSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        pybuilder.setSpan(getColor(1), ffspylen+4,ffspylen+4+zcres.getThirdSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //韵母有误
                    if(zcres.getThirdYMState()>0){
                        pybuilder.setSpan(getColor(2), ffspylen+4+zcres.getThirdSM().length(),fftpylen+4,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        pybuilder.setSpan(getColor(1), ffspylen+4+zcres.getThirdSM().length(),fftpylen+4,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    zcbuilder.setSpan(getColor(2), 2, 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (zcres.getFourState() == 16) {
                    zcbuilder.setSpan(getColor(3), 3, 4,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The fourth syllable starts after three gaps, at fftpylen+6, and runs to the
                    // end of the pinyin text.
                    pybuilder.setSpan(getColor(3), fftpylen+6,pybuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (zcres.getFourYMState() == 0 && zcres.getFourSMState() == 0) {
                    zcbuilder.setSpan(getColor(1), 3, 4,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(1), fftpylen + 6,pybuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    //声母有误
                    if(zcres.getFourSMState()>0){
                        // The fourth initial runs from fftpylen+6 for getFourSM().length()
                        // characters, and the final takes the remaining text.
                        pybuilder.setSpan(getColor(2), fftpylen+6,fftpylen+6+zcres.getFourSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        pybuilder.setSpan(getColor(1), fftpylen+6,fftpylen+6+zcres.getFourSM().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //韵母有误
                    if(zcres.getFourYMState()>0){
                        pybuilder.setSpan(getColor(2), fftpylen+6+zcres.getFourSM().length(),pybuilder.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        pybuilder.setSpan(getColor(1), fftpylen+6+zcres.getFourSM().length(),pybuilder.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    zcbuilder.setSpan(getColor(2), 3, 4,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;

            // Other word lengths, including 0, get no spans, but the plain text is still set below
            // because the builders were already filled.
            default:
                break;
        }
        // Setting the built text replaces whatever text and spans the recycled views showed
        // before.
        zcview.setText(zcbuilder);
        pyview.setText(pybuilder);
    }

    /**
     * 根据调用的颜色类型返回不同的值
     *
     * @param state 颜色类型
     * @return color值
     */
    private ForegroundColorSpan getColor(int state) {
        // An unknown state returns null, so only 1, 2 and 3 give a usable span.
        ForegroundColorSpan colorSpan = null;
        switch (state) {
            case 1://正确的颜色
                // A new span object is made on every call, because reusing one span within the
                // same builder would move it instead of adding a second range.
                colorSpan = new ForegroundColorSpan(Color.parseColor("#5cbb4f"));
                break;
            case 2:// 错误的颜色
                colorSpan = new ForegroundColorSpan(Color.parseColor("#FF6969"));
                break;
            case 3://未测评的颜色
                colorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
                break;
            default:
                break;

        }
        // Each call allocates a new span and parses the colour string again, once per span set
        // above.
        return colorSpan;

    }

    /**
     * Reports the switch that getView uses to decide whether pinyin is visible.
     */
    public boolean isShow() {
        return isShow;
    }

    /**
     * Only stores the value; cells already on screen keep their old visibility until the caller
     * makes the list rebind, for example through notifyDataSetChanged.
     */
    public void setShow(boolean show) {
        isShow = show;
    }
}
