/*
 * Shows pinyin reading results as ViewPager pages, with one page view for each ZcPinyiRes entry.
 * The constructor inflates every page ahead of time into views, whose indexes match mDatas. Each
 * time the pager asks for a position, instantiateItem binds that page again: it colors the word
 * and pinyin by per-syllable states, writes one tip line per syllable, picks a summary icon,
 * attaches the page and wires the play and close buttons. destroyItem only detaches the view, so
 * the same instance is bound again later. For each syllable, a state of 16 overrides the SM and YM
 * scores, which count only when the state is not 16.
 */
package com.iflytek.bla.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.bla.R;
import com.iflytek.bla.vo.memory.ZcPinyiRes;

import java.util.ArrayList;

/**
 * Pages are built all at once, so the number of live views matches the list size and not the
 * pager's offscreen limit; the pager only attaches and detaches them.
 */
public class WordShowAdapter extends PagerAdapter{

    /**
     * Holds the caller's list itself, by reference; views is filled from it once, so entries added
     * or removed later do not change getCount.
     */
    private ArrayList<ZcPinyiRes> mDatas;

    /**
     * Holds one inflated page per mDatas entry at the same index; instantiateItem and destroyItem
     * look pages up here by position.
     */
    private ArrayList<View> views;

    /**
     * Used to inflate the pages and to load the icon drawables.
     */
    private Context mContext;

    private int mCurrentPage = 100000;

    /**
     * Inflates each page with no parent, so it gets layout parameters only when the pager adds it;
     * text, colors and listeners are bound later in instantiateItem. An empty list gives a pager
     * with no pages.
     */
    public WordShowAdapter(Context context, ArrayList<ZcPinyiRes> wordTestRes) {
        mContext = context;
        mDatas = wordTestRes;
        views = new ArrayList<>();
        for (ZcPinyiRes data : mDatas){
                View view = View.inflate(mContext, R.layout.adapter_viewpager_item, null);
            views.add(view);
        }
    }

    @Override
    public int getCount() {
        // The count comes from the views built in the constructor, so it equals the list size at
        // construction time.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Binding runs on every instantiation because destroyItem keeps the view, so a page shown
        // again is recolored from the current entry at its index.
        setTextColorWitchState(mDatas.get(position), (TextView)views.get(position).findViewById(R.id.word_pinyin), (TextView)views.get(position).findViewById(R.id.word_zici));
        setTipTextAndState((TextView)views.get(position).findViewById(R.id.content_tv), (ImageView)views.get(position).findViewById(R.id.tip_img), position);
        // The same View object is added each time, so destroyItem must have removed it first; a
        // child that already has a parent cannot be added to another ViewGroup.
        container.addView(views.get(position));
        final ImageView iv = (ImageView) views.get(position).findViewById(R.id.img_play);
        // Resets the play icon to its normal drawable, because a tap leaves the selected drawable
        // on the reused view.
        iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_n));
        // Setting the listener on each bind replaces the earlier one, so each button keeps a
        // single listener; position is captured, so the handler always refers to this page.
        views.get(position).findViewById(R.id.img_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ImageView item = (ImageView) views.get(position).findViewById(R.id.img_play);
                // Switches the icon to its selected drawable before play is called; nothing in
                // this class switches it back until the page is bound again.
                item.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.pinyinxuexi_bofang_btn_s));
                play(position, item);
            }
        });
        views.get(position).findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Returned as the key object that isViewFromObject compares against.
        return views.get(position);
    }

    /**
     * Writes one line per syllable, each being that syllable's pinyin followed by its tip from
     * getResultFromMatch, and sets the icon from the largest syllable state. An empty word or one
     * longer than 4 matches no case, so the text and icon keep what the layout or an earlier bind
     * left.
     */
    private void setTipTextAndState(TextView textView, ImageView img, int pos){
                ZcPinyiRes mSameWordPinyin = mDatas.get(pos);
                switch (mSameWordPinyin.getWord().length()){
                    case 1:
                        Log.e("Image", mSameWordPinyin.getFirstState() + mSameWordPinyin.getWord() + mSameWordPinyin.toString());
                        // A single syllable uses the whole getPinyin string for its tip line, not
                        // SM joined to YM.
                        setImageView(mSameWordPinyin.getFirstState(), img);
                        String zcA = getResultFromMatch(mSameWordPinyin.getFirstState(), mSameWordPinyin.getFirstSMState(), mSameWordPinyin.getFirstYMState(), mSameWordPinyin.getPinyin());
                        textView.setText(zcA);
                        break;
                    case 2:
                        Log.e("Image", mSameWordPinyin.getFirstState() + "==" + mSameWordPinyin.getSecondState() + mSameWordPinyin.getWord() + mSameWordPinyin.toString());
                        // The larger of the two states picks the icon: states 0 and 2 give 2, the
                        // wrong icon, and states 2 and 16 give 16, the missed icon.
                        setImageView(mSameWordPinyin.getFirstState()>mSameWordPinyin.getSecondState()? mSameWordPinyin.getFirstState(): mSameWordPinyin.getSecondState(), img);
                        // For words of two or more syllables, each tip line is built from that
                        // syllable's SM and YM strings, not from getPinyin.
                        zcA = getResultFromMatch(mSameWordPinyin.getFirstState(), mSameWordPinyin.getFirstSMState(), mSameWordPinyin.getFirstYMState(), mSameWordPinyin.getFirstSM()+mSameWordPinyin.getFirstYM());
                        String zcB = getResultFromMatch(mSameWordPinyin.getSecondState(), mSameWordPinyin.getSecondSMState(), mSameWordPinyin.getSecondYMState(), mSameWordPinyin.getSecondSM()+mSameWordPinyin.getSecondYM());
                        textView.setText(zcA+"\n"+zcB);
                        break;
                    case 3:
                        Log.e("Image", mSameWordPinyin.getFirstState() + "==" + mSameWordPinyin.getSecondState() + "==" +  mSameWordPinyin.getThirdState() + mSameWordPinyin.getWord() + mSameWordPinyin.toString());
                        int temp;
                        // temp becomes the largest of the three states: first the larger of the
                        // first two, then the third if it is not smaller. For example, 1, 0, 16
                        // gives 1, then 16.
                        if (mSameWordPinyin.getFirstState()>mSameWordPinyin.getSecondState()){
                            temp = mSameWordPinyin.getFirstState();
                        }else {
                            temp = mSameWordPinyin.getSecondState();
                        }
                        if (temp <= (mSameWordPinyin.getThirdState())){
                            temp = (mSameWordPinyin.getThirdState());
                        }
                        setImageView(temp, img);
                        zcA = getResultFromMatch(mSameWordPinyin.getFirstState(), mSameWordPinyin.getFirstSMState(), mSameWordPinyin.getFirstYMState(), mSameWordPinyin.getFirstSM()+mSameWordPinyin.getFirstYM());
                        zcB = getResultFromMatch(mSameWordPinyin.getSecondState(), mSameWordPinyin.getSecondSMState(), mSameWordPinyin.getSecondYMState(), mSameWordPinyin.getSecondSM()+mSameWordPinyin.getSecondYM());
                        String zcC = getResultFromMatch(mSameWordPinyin.getThirdState(), mSameWordPinyin.getThirdSMState(), mSameWordPinyin.getThirdYMState(), mSameWordPinyin.getThirdSM()+mSameWordPinyin.getThirdYM());
                        textView.setText(zcA+"\n"+zcB+"\n"+zcC);
                        break;
                    case 4:
                        Log.e("Image", mSameWordPinyin.getFirstState() + "==" + mSameWordPinyin.getSecondState() + "==" +  mSameWordPinyin.getThirdState() + "==" + mSameWordPinyin.getFourState() + mSameWordPinyin.getWord() + mSameWordPinyin.toString());
                        // The same running maximum, carried on to the fourth state: 0, 3, 2, 0
                        // gives 3, and so the wrong icon.
                        if (mSameWordPinyin.getFirstState()>mSameWordPinyin.getSecondState()){
                            temp = mSameWordPinyin.getFirstState();
                        }else {
                            temp = mSameWordPinyin.getSecondState();
                        }
                        if (temp <= (mSameWordPinyin.getThirdState())){
                            temp = (mSameWordPinyin.getThirdState());
                        }
                        if (temp <= (mSameWordPinyin.getFourState())){
                            temp = (mSameWordPinyin.getFourState());
                        }
                        setImageView(temp, img);
                        zcA = getResultFromMatch(mSameWordPinyin.getFirstState(), mSameWordPinyin.getFirstSMState(), mSameWordPinyin.getFirstYMState(), mSameWordPinyin.getFirstSM()+mSameWordPinyin.getFirstYM());
                        zcB = getResultFromMatch(mSameWordPinyin.getSecondState(), mSameWordPinyin.getSecondSMState(), mSameWordPinyin.getSecondYMState(), mSameWordPinyin.getSecondSM()+mSameWordPinyin.getSecondYM());
                        zcC = getResultFromMatch(mSameWordPinyin.getThirdState(), mSameWordPinyin.getThirdSMState(), mSameWordPinyin.getThirdYMState(), mSameWordPinyin.getThirdSM()+mSameWordPinyin.getThirdYM());
                        String zcD = getResultFromMatch(mSameWordPinyin.getFourState(), mSameWordPinyin.getFourSMState(), mSameWordPinyin.getFourYMState(), mSameWordPinyin.getFourSM()+mSameWordPinyin.getFourdYM());
                        textView.setText(zcA+"\n"+zcB+"\n"+zcC+"\n"+zcD);
                        break;
                }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in views for the next instantiateItem at this position.
        container.removeView(views.get(position));
    }
    public void play(int position, ImageView mIVplay){

    }
    public void close(){}

    // a syllable state of 16 means the syllable was not read
    public void setTextColorWitchState(ZcPinyiRes zcPinyiRes, TextView pyview, TextView zcview) {
        Log.e("LL14", mDatas.toString());
        // Each variable holds the summed SM and YM lengths up to a given syllable. The pinyin
        // string must have two more characters between syllables, so syllable k (counting from 0)
        // starts at the sum for the syllables before it plus 2*k.
        int sfpylen,tfpylen,tspylen,fffpylen,ffspylen,fftpylen;
        // Colors the word one character per syllable and the pinyin in slices. A state of 16 makes
        // both gray. Otherwise, if the SM or YM score is nonzero, the character turns red and each
        // pinyin part is red when its score is positive, green when not; when both scores are
        // zero, the character and its pinyin are green. setSpan throws for offsets beyond the
        // text, so getWord and getPinyin must fit this layout.
        SpannableStringBuilder zcbuilder = new SpannableStringBuilder(zcPinyiRes.getWord());
        SpannableStringBuilder pybuilder = new SpannableStringBuilder(zcPinyiRes.getPinyin());
        // Word lengths other than 1 to 4 get no spans and are shown uncolored.
        switch (zcPinyiRes.getWord().length()) {
            case 1:
                // The break inside this branch leaves the switch, so the score checks below are
                // skipped for a gray syllable.
                if (zcPinyiRes.getFirstState() == 16){
                    pybuilder.setSpan(getColor(3), 0, pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    zcbuilder.setSpan(getColor(3), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
                // The test is for nonzero, not positive: a negative score still turns the
                // character red, while the part itself gets green, because the part color tests
                // for greater than zero.
                if (zcPinyiRes.getFirstSMState() != 0 || zcPinyiRes.getFirstYMState() != 0){
                    if (zcPinyiRes.getFirstSMState()>0){
                        pybuilder.setSpan(getColor(2), 0, zcPinyiRes.getFirstSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        pybuilder.setSpan(getColor(1), 0, zcPinyiRes.getFirstSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (zcPinyiRes.getFirstYMState()>0){
                        pybuilder.setSpan(getColor(2), zcPinyiRes.getFirstSM().length(), pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        pybuilder.setSpan(getColor(1), zcPinyiRes.getFirstSM().length(), pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    zcbuilder.setSpan(getColor(2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    pybuilder.setSpan(getColor(1), 0, pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    zcbuilder.setSpan(getColor(1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case 2:
                // For example, an SM of length 1 and a YM of length 2 give sfpylen 3. If the
                // second syllable has the same lengths, the pinyin is 8 long: the second syllable
                // spans 5 to 8, its SM part 5 to 6, and offsets 3 and 4 get no span.
                sfpylen = zcPinyiRes.getFirstSM().length() + zcPinyiRes.getFirstYM().length();
                if (zcPinyiRes.getFirstState() == 16){
                    pybuilder.setSpan(getColor(3), 0, sfpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    zcbuilder.setSpan(getColor(3), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    if (zcPinyiRes.getFirstSMState() != 0 || zcPinyiRes.getFirstYMState() != 0){
                        if (zcPinyiRes.getFirstSMState()>0){
                            pybuilder.setSpan(getColor(2), 0, zcPinyiRes.getFirstSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            pybuilder.setSpan(getColor(1), 0, zcPinyiRes.getFirstSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (zcPinyiRes.getFirstYMState()>0){
                            pybuilder.setSpan(getColor(2), zcPinyiRes.getFirstSM().length(), sfpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            pybuilder.setSpan(getColor(1), zcPinyiRes.getFirstSM().length(), sfpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        zcbuilder.setSpan(getColor(2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        pybuilder.setSpan(getColor(1), 0, sfpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        zcbuilder.setSpan(getColor(1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                if (zcPinyiRes.getSecondState() == 16){
                    zcbuilder.setSpan(getColor(3), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The last syllable always runs to the end of the pinyin string, not to a
                    // computed end, so any trailing characters take its color.
                    pybuilder.setSpan(getColor(3), sfpylen+2, pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    if (zcPinyiRes.getSecondYMState() != 0 || zcPinyiRes.getSecondSMState() != 0){
                        if (zcPinyiRes.getSecondSMState()>0){
                            // The second syllable's SM slice starts two characters past the first
                            // syllable's end and is as long as getSecondSM; its YM slice takes the
                            // rest.
                            pybuilder.setSpan(getColor(2), sfpylen+2, sfpylen+2+zcPinyiRes.getSecondSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            pybuilder.setSpan(getColor(1), sfpylen+2, sfpylen+2+zcPinyiRes.getSecondSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (zcPinyiRes.getSecondYMState()>0){
                            pybuilder.setSpan(getColor(2), sfpylen+2+zcPinyiRes.getSecondSM().length(), pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            pybuilder.setSpan(getColor(1), sfpylen+2+zcPinyiRes.getSecondSM().length(), pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        zcbuilder.setSpan(getColor(2), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        zcbuilder.setSpan(getColor(1), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pybuilder.setSpan(getColor(1), sfpylen+2, pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                break;
            case 3:
                // tspylen adds the second syllable's lengths to tfpylen. Syllable lengths 3, 2 and
                // 4 put syllable two at 5 to 7 and syllable three at 9 to the end, 13.
                tfpylen = zcPinyiRes.getFirstSM().length() + zcPinyiRes.getFirstYM().length();
                tspylen = tfpylen + zcPinyiRes.getSecondSM().length() + zcPinyiRes.getSecondYM().length();
                if (zcPinyiRes.getFirstState() == 16){
                    zcbuilder.setSpan(getColor(3), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(3), 0, tfpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    if (zcPinyiRes.getFirstSMState() != 0 || zcPinyiRes.getFirstYMState() != 0){
                        if (zcPinyiRes.getFirstSMState()>0){
                            pybuilder.setSpan(getColor(2), 0, zcPinyiRes.getFirstSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            pybuilder.setSpan(getColor(1), 0, zcPinyiRes.getFirstSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (zcPinyiRes.getFirstYMState()>0){
                            pybuilder.setSpan(getColor(2), zcPinyiRes.getFirstSM().length(), tfpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            pybuilder.setSpan(getColor(1), zcPinyiRes.getFirstSM().length(), tfpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        zcbuilder.setSpan(getColor(2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                        zcbuilder.setSpan(getColor(1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pybuilder.setSpan(getColor(1), 0, tfpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                if (zcPinyiRes.getSecondState() == 16){
                    zcbuilder.setSpan(getColor(3), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(3), tfpylen+2, tspylen+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    if (zcPinyiRes.getSecondYMState() != 0 || zcPinyiRes.getSecondSMState() != 0){
                        if (zcPinyiRes.getSecondSMState()>0){
                            pybuilder.setSpan(getColor(2), tfpylen+2, tfpylen+2+zcPinyiRes.getSecondSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            pybuilder.setSpan(getColor(1), tfpylen+2, tfpylen+2+zcPinyiRes.getSecondSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (zcPinyiRes.getSecondYMState()>0){
                            pybuilder.setSpan(getColor(2), tfpylen+2+zcPinyiRes.getSecondSM().length(), tspylen+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            pybuilder.setSpan(getColor(1), tfpylen+2+zcPinyiRes.getSecondSM().length(), tspylen+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        zcbuilder.setSpan(getColor(2), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        zcbuilder.setSpan(getColor(1), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pybuilder.setSpan(getColor(1), tfpylen+2, tspylen+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // The third syllable starts after two gaps of two characters each, hence
                // tspylen+4, and its end is the end of the string.
                if (zcPinyiRes.getThirdState() == 16){
                    zcbuilder.setSpan(getColor(3), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(3), tspylen+4, pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    if (zcPinyiRes.getThirdSMState() != 0 || zcPinyiRes.getThirdYMState() != 0){
                        if (zcPinyiRes.getThirdSMState()>0){
                            pybuilder.setSpan(getColor(2), tspylen+4, tspylen+4+zcPinyiRes.getThirdSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            pybuilder.setSpan(getColor(1), tspylen+4, tspylen+4+zcPinyiRes.getThirdSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (zcPinyiRes.getThirdYMState()>0){
                            pybuilder.setSpan(getColor(2), tspylen+4+zcPinyiRes.getThirdSM().length(), pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            pybuilder.setSpan(getColor(1), tspylen+4+zcPinyiRes.getThirdSM().length(), pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        zcbuilder.setSpan(getColor(2), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        zcbuilder.setSpan(getColor(1), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pybuilder.setSpan(getColor(1), tspylen+4, pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                break;
            case 4:
                // These are the running ends of the first three syllables; the fourth starts at
                // fftpylen+6, after three gaps. Lengths 2, 3, 2, 2 give 2, 5 and 7, and the slices
                // 0–2, 4–7, 9–11 and 13–15.
                fffpylen = zcPinyiRes.getFirstSM().length() + zcPinyiRes.getFirstYM().length();
                ffspylen = zcPinyiRes.getSecondSM().length() + fffpylen + zcPinyiRes.getSecondYM().length();
                fftpylen = zcPinyiRes.getThirdSM().length() + ffspylen + zcPinyiRes.getThirdYM().length();
                if (zcPinyiRes.getFirstState() == 16){
                    zcbuilder.setSpan(getColor(3), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(3), 0, fffpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    if (zcPinyiRes.getFirstSMState() != 0 || zcPinyiRes.getFirstYMState() != 0){
                        if (zcPinyiRes.getFirstSMState()>0){
                            pybuilder.setSpan(getColor(2), 0, zcPinyiRes.getFirstSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            pybuilder.setSpan(getColor(1), 0, zcPinyiRes.getFirstSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (zcPinyiRes.getFirstYMState()>0){
                            pybuilder.setSpan(getColor(2), zcPinyiRes.getFirstSM().length(), fffpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            pybuilder.setSpan(getColor(1), zcPinyiRes.getFirstSM().length(), fffpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        zcbuilder.setSpan(getColor(2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        zcbuilder.setSpan(getColor(1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pybuilder.setSpan(getColor(1), 0, fffpylen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                if (zcPinyiRes.getSecondState() == 16){
                    zcbuilder.setSpan(getColor(3), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(3), fffpylen+2, ffspylen+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    if (zcPinyiRes.getSecondYMState() != 0 || zcPinyiRes.getSecondSMState() != 0){
                        if (zcPinyiRes.getSecondSMState()>0){
                            pybuilder.setSpan(getColor(2), fffpylen+2, fffpylen+2+zcPinyiRes.getSecondSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            pybuilder.setSpan(getColor(1), fffpylen+2, fffpylen+2+zcPinyiRes.getSecondSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (zcPinyiRes.getSecondYMState()>0){
                            pybuilder.setSpan(getColor(2), fffpylen+2+zcPinyiRes.getSecondSM().length(), ffspylen+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            pybuilder.setSpan(getColor(1), fffpylen+2+zcPinyiRes.getSecondSM().length(), ffspylen+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        zcbuilder.setSpan(getColor(2), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        zcbuilder.setSpan(getColor(1), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pybuilder.setSpan(getColor(1), fffpylen+2, ffspylen+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                if (zcPinyiRes.getThirdState() == 16){
                    zcbuilder.setSpan(getColor(3), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(3), ffspylen+4, fftpylen+4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    if (zcPinyiRes.getThirdYMState() != 0 || zcPinyiRes.getThirdSMState() != 0){
                        if (zcPinyiRes.getThirdSMState()>0){
                            pybuilder.setSpan(getColor(2), ffspylen+4, ffspylen+4+zcPinyiRes.getThirdSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            pybuilder.setSpan(getColor(1), ffspylen+4, ffspylen+4+zcPinyiRes.getThirdSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (zcPinyiRes.getThirdYMState()>0){
                            pybuilder.setSpan(getColor(2), ffspylen+4+zcPinyiRes.getThirdSM().length(), fftpylen+4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            pybuilder.setSpan(getColor(1), ffspylen+4+zcPinyiRes.getThirdSM().length(), fftpylen+4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        zcbuilder.setSpan(getColor(2), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        zcbuilder.setSpan(getColor(1), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pybuilder.setSpan(getColor(1), ffspylen+4, fftpylen+4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // The fourth syllable follows the same rules as the others, running from
                // fftpylen+6 to the end of the pinyin.
                if (zcPinyiRes.getFourState() == 16) {
                    zcbuilder.setSpan(getColor(3), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pybuilder.setSpan(getColor(3), fftpylen+6, pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    if (zcPinyiRes.getFourYMState() != 0 || zcPinyiRes.getFourSMState() != 0){
                        if (zcPinyiRes.getFourSMState()>0){
                            pybuilder.setSpan(getColor(2), fftpylen+6, fftpylen+6+zcPinyiRes.getFourSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            pybuilder.setSpan(getColor(1), fftpylen+6, fftpylen+6+zcPinyiRes.getFourSM().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (zcPinyiRes.getFourYMState()>0){
                            pybuilder.setSpan(getColor(2), fftpylen+6+zcPinyiRes.getFourSM().length(), pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            pybuilder.setSpan(getColor(1), fftpylen+6+zcPinyiRes.getFourSM().length(), pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        zcbuilder.setSpan(getColor(2), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        zcbuilder.setSpan(getColor(1), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pybuilder.setSpan(getColor(1), fftpylen+6, pybuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                break;
        }
        // Both views are set even when no case matched, so an unmatched length shows the plain
        // word and pinyin.
        zcview.setText(zcbuilder);
        pyview.setText(pybuilder);
    }

    /**
     * Returns a new span on each call, because attaching one span object again to the same
     * Spannable moves it rather than copying it. 1 gives green #5cbb4f, 2 red #FF6969 and 3 gray
     * #666666; any other value gives null.
     */
    private ForegroundColorSpan getColor(int i){
        switch (i) {
            case 1:
                return new ForegroundColorSpan(Color.parseColor("#5cbb4f"));
            case 2:
                return new ForegroundColorSpan(Color.parseColor("#FF6969"));
            case 3:
                return new ForegroundColorSpan(Color.parseColor("#666666"));
            default:
                return null;
        }
    }

    /**
     * Maps a tip code to the text added after a syllable's pinyin: 0 is correct, 1 is chosen for a
     * positive SM score, 2 for a positive YM score, 3 for both, and 4 for a missed reading. Other
     * codes give an empty string.
     */
    private String returnTipStr(int i){
        switch (i) {
            case 0:
                return "正确";
            case 1:
                return "声母不正确";
            case 2:
                return "韵母不正确";
            case 3:
                return "声母和韵母不正确";
            case 4:
                return "漏读";
            default:
                return "";
        }
    }
    /**
     * Returns the pinyin followed directly by its tip, with no separator. State 16 comes before
     * the scores and gives code 4. Otherwise the code starts at 0 and becomes 1 for a positive sm;
     * a positive ym then turns 1 into 3 or 0 into 2. So sm 0 with ym 5 gives 2, and sm 3 with ym 1
     * gives 3. Negative scores count as zero, and states other than 16 are not read.
     */
    private String getResultFromMatch(int state, int sm, int ym, String pinyin) {
        String orginStr = "";
        int temp = 0;
        if (state == 16) {
            orginStr = pinyin + returnTipStr(4);
            return orginStr;
        }
        if (sm > 0)
            temp = 1;
        if (ym > 0) {
            if (temp == 1) {
                temp = 3;
            } else {
                temp = 2;
            }
        }
        orginStr = pinyin + returnTipStr(temp);
        return orginStr;
    }

    /**
     * Picks the icon for the summary state: 0 gives the correct icon, 16 the missed icon, and 1, 2
     * and 3 the same wrong icon. Any other value leaves the current drawable, which on a reused
     * page may come from an earlier bind.
     */
    private void setImageView(int s, ImageView img){
        switch (s){
            case 0:
                img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.lianxi_zhengque_icon_n));
                break;
            case 16:
                img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.lianxi_loudu_icon_n));
                break;
            case 3:
                img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.lianxi_cuowo_icon_n));
                break;
            case 1:
                img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.lianxi_cuowo_icon_n));
                break;
            case 2:
                img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.lianxi_cuowo_icon_n));
                break;
        }
    }


}
