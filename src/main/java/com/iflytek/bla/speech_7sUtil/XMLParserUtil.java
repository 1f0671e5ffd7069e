/*
 * Turns speech-evaluation result XML strings into bean objects. Each public entry point parses the
 * string with parseXml and walks a fixed chain of nested elements by name. It then copies the
 * attributes of each matched element into a new bean through one of the private get...Attris
 * helpers, and an absent attribute leaves that bean field at its default. parserMHK dispatches on
 * the type string to parserMHKChapter or getMhkResultBean, parser(xml, type) also builds the
 * sentence, word, syll and phone tree, and parser(xml) handles a comma-separated batch of unit
 * documents. No state is shared between calls, and a parse failure is printed and yields null or
 * skips that piece.
 */
package com.iflytek.bla.speech_7sUtil;

import com.iflytek.bla.speech_7sUtil.bean.Iparam;
import com.iflytek.bla.speech_7sUtil.bean.MHKResultBean;
import com.iflytek.bla.speech_7sUtil.bean.Phone;
import com.iflytek.bla.speech_7sUtil.bean.ReadSentence;
import com.iflytek.bla.speech_7sUtil.bean.Sentence;
import com.iflytek.bla.speech_7sUtil.bean.Syll;
import com.iflytek.bla.speech_7sUtil.bean.Unit;
import com.iflytek.bla.speech_7sUtil.bean.Uparam;
import com.iflytek.bla.speech_7sUtil.bean.Word;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * All members are static helpers. Numeric attributes are converted with Float.valueOf or
 * Integer.valueOf, which throw NumberFormatException on malformed text; that exception is not a
 * DocumentException, so the catch blocks below let it propagate to the caller.
 */
public class XMLParserUtil {
	
	// 解析字符串为XML，不加载外部实体和外部DTD
	private static Document parseXml(String xml) throws DocumentException {
		// The three features are set before reading, so external general and parameter entities
		// are not expanded and no external DTD is loaded while the string is parsed.
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// setFeature reports an unsupported feature as SAXException; wrapping it as
			// DocumentException lets every caller handle setup and parse errors in the single
			// catch it already has.
			throw new DocumentException(e);
		}
		return reader.read(new StringReader(xml));
	}
	
	//解析默会考效果段落的结果
	public static MHKResultBean parserMHK(String xml,String type){
		MHKResultBean mhk=null;
		// Switching on a null type throws NullPointerException. Any type other than the four
		// listed reaches default and returns null. Only read_chapter goes through
		// parserMHKChapter, and the other three share getMhkResultBean.
		switch (type) {
		case "read_chapter":
			mhk=parserMHKChapter(xml,type);
			break;
		case "simple_expression":
			mhk=getMhkResultBean(xml,type);
			break;
		case "topic":
			mhk=getMhkResultBean(xml,type);
			break;
		case "retell":
			mhk=getMhkResultBean(xml,type);
			break;
		default:
			break;
		}
		return mhk;
	}

	/**
	 * Looks for root > type > rec_paper > rec_paper and maps each innermost match. Because mhk is
	 * reassigned on every match, the bean from the last matching element is returned, and null
	 * comes back when nothing matches or the XML fails to parse.
	 */
	private static MHKResultBean getMhkResultBean(String xml, String type) {
		MHKResultBean mhk=null;
		try {
            Document doc = parseXml(xml);   // 将字符串转为XML
            Element rootElt = doc.getRootElement(); // 获取根节点
            // Prints the root element name to standard output on every call.
            System.out.println("根节点：" + rootElt.getName());   // 拿到根节点的名称
            //第二部分 type 节点
            Iterator iterTwo = rootElt.elementIterator(type); 
            while (iterTwo.hasNext()) {
                Element recTwo = (Element) iterTwo.next();
                 //第三部分 rec_paper
                Iterator iterThree = recTwo.elementIterator("rec_paper");
                // Every rec_paper under each type element is visited, and inside it every child
                // rec_paper, so several matches are possible.
                while (iterThree.hasNext()) {
                    Element recThree = (Element) iterThree.next();
                    //第四部分 rec_paper
                    Iterator iterFourth = recThree.elementIterator("rec_paper");
                    while (iterFourth.hasNext()) {
                        Element recFourth = (Element) iterFourth.next();
                       //获取（获取当前节点的属性）
                        mhk=getMHKResultAttris(recFourth);
                    }
                }
            }
        } catch (DocumentException e) {
            // Parse errors are only printed; mhk stays null here, so callers must check for a null
            // result.
            e.printStackTrace();
        }
		return mhk;
	}

//解析默会考的段落文件
	public static MHKResultBean parserMHKChapter(String xml,String type) {
		// Unlike getMhkResultBean, the fourth level is matched by type again, e.g. read_chapter >
		// rec_paper > read_chapter. The last match wins, and null means no match or a parse error.
		MHKResultBean mhk=null;
		 try {
	            Document doc = parseXml(xml);   // 将字符串转为XML
	            Element rootElt = doc.getRootElement(); // 获取根节点
	            System.out.println("根节点：" + rootElt.getName());   // 拿到根节点的名称
	            //第二部分 type 节点
	            Iterator iterTwo = rootElt.elementIterator(type); 
	            while (iterTwo.hasNext()) {
	                Element recTwo = (Element) iterTwo.next();
	                 //第三部分 rec_paper
	                Iterator iterThree = recTwo.elementIterator("rec_paper");
	                while (iterThree.hasNext()) {
	                    Element recThree = (Element) iterThree.next();
	                    //第四部分 type 节点
	                    Iterator iterFourth = recThree.elementIterator(type);
	                    while (iterFourth.hasNext()) {
	                        Element recFourth = (Element) iterFourth.next();
	                       //获取（获取当前节点的属性）
	                        mhk=getChapterResultAttris(recFourth);
	                    }
	                }
	            }
	        } catch (DocumentException e) {
	            e.printStackTrace();
	        }
		return mhk;
	}
	//获取默会考当前节点的属性
	private static MHKResultBean getChapterResultAttris(Element recFourth) {
		// Each attribute is copied only when present. Numbers are parsed from text, e.g.
		// total_score="85.5" becomes 85.5f, while a value like "abc" throws NumberFormatException
		// out of the parser.
		MHKResultBean mhk=new MHKResultBean();
		 Attribute accuracy_score = recFourth.attribute("accuracy_score");
		 if(accuracy_score!=null){
			 mhk.setAccuracy_score(Float.valueOf(accuracy_score.getValue()));
		 }
		 
		 Attribute beg_pos = recFourth.attribute("beg_pos");
		 if(beg_pos!=null){
			 mhk.setBeg_pos(Integer.valueOf(beg_pos.getValue()));
		 }
		 
		 Attribute content = recFourth.attribute("content");
		 if(content!=null){
			 mhk.setContent(content.getValue());
		 }
		
		 Attribute end_pos = recFourth.attribute("end_pos");
		 if(end_pos!=null){
			 mhk.setEnd_pos(Integer.valueOf(end_pos.getValue()));
		 }
		
		 Attribute except_info = recFourth.attribute("except_info");
		 if(except_info!=null){
			 mhk.setExcept_info(Integer.valueOf(except_info.getValue()));
		 }
		 
		 Attribute is_rejected = recFourth.attribute("is_rejected");
		 if(is_rejected!=null){
			 // Boolean.valueOf yields true only for "true", ignoring case; any other text, such as
			 // "1" or "yes", yields false.
			 mhk.setIs_rejected(Boolean.valueOf(is_rejected.getValue()));
		 }
		 
		 Attribute speed_score = recFourth.attribute("speed_score");
		 if(speed_score!=null){
			 mhk.setSpeed_score(Float.valueOf(speed_score.getValue()));
		 }
		 
		 Attribute phone_score = recFourth.attribute("phone_score");
		 if(phone_score!=null){
			 mhk.setPhone_score(Float.valueOf(phone_score.getValue()));
		 }
		 
		 Attribute total_score = recFourth.attribute("total_score");
		 if(total_score!=null){
			 mhk.setTotal_score(Float.valueOf(total_score.getValue()));
		 }
		 
		return mhk;
		
	}
	
	private static MHKResultBean getMHKResultAttris(Element recFourth) {
		// Reads the same nine attributes with the same conversions as getChapterResultAttris; it
		// serves the rec_paper path used by simple_expression, topic and retell.
		MHKResultBean mhk=new MHKResultBean();
		 Attribute accuracy_score = recFourth.attribute("accuracy_score");
		 if(accuracy_score!=null){
			 mhk.setAccuracy_score(Float.valueOf(accuracy_score.getValue()));
		 }
		 
		 Attribute beg_pos = recFourth.attribute("beg_pos");
		 if(beg_pos!=null){
			 mhk.setBeg_pos(Integer.valueOf(beg_pos.getValue()));
		 }
		 
		 Attribute content = recFourth.attribute("content");
		 if(content!=null){
			 mhk.setContent(content.getValue());
		 }
		
		 Attribute end_pos = recFourth.attribute("end_pos");
		 if(end_pos!=null){
			 mhk.setEnd_pos(Integer.valueOf(end_pos.getValue()));
		 }
		
		 Attribute except_info = recFourth.attribute("except_info");
		 if(except_info!=null){
			 mhk.setExcept_info(Integer.valueOf(except_info.getValue()));
		 }
		 
		 Attribute is_rejected = recFourth.attribute("is_rejected");
		 if(is_rejected!=null){
			 mhk.setIs_rejected(Boolean.valueOf(is_rejected.getValue()));
		 }
		 
		 Attribute speed_score = recFourth.attribute("speed_score");
		 if(speed_score!=null){
			 mhk.setSpeed_score(Float.valueOf(speed_score.getValue()));
		 }
		 
		 Attribute phone_score = recFourth.attribute("phone_score");
		 if(phone_score!=null){
			 mhk.setPhone_score(Float.valueOf(phone_score.getValue()));
		 }
		 
		 Attribute total_score = recFourth.attribute("total_score");
		 if(total_score!=null){
			 mhk.setTotal_score(Float.valueOf(total_score.getValue()));
		 }
		 
		return mhk;
	}

	/**
	 * Builds a ReadSentence for each root > type > rec_paper > type element and fills it bottom
	 * up. Phones are collected into a syll, sylls into a word, words into a sentence, and
	 * sentences into the ReadSentence. The last matched element's tree is returned, or null if
	 * nothing matched or parsing failed.
	 */
	public static ReadSentence parser(String xml,String type) {
		ReadSentence readSentence=null;
        try {
            Document doc = parseXml(xml);   // 将字符串转为XML
            Element rootElt = doc.getRootElement(); // 获取根节点
            System.out.println("根节点：" + rootElt.getName());   // 拿到根节点的名称
            //第二部分 type 节点
            Iterator iterTwo = rootElt.elementIterator(type); 
            while (iterTwo.hasNext()) {
                Element recTwo = (Element) iterTwo.next();
                 //第三部分 rec_paper
                Iterator iterThree = recTwo.elementIterator("rec_paper");
                while (iterThree.hasNext()) {
                    Element recThree = (Element) iterThree.next();
                    //第四部分 type 节点
                    Iterator iterFourth = recThree.elementIterator(type);
                    while (iterFourth.hasNext()) {
                        Element recFourth = (Element) iterFourth.next();
                       //获取（获取当前节点的属性）
                        readSentence=getReadSentenceAttris(recFourth);
                       //第五部分 sentence
                        Iterator iterFive = recFourth.elementIterator("sentence");
                        // A fresh list for each matched element keeps the sentences of different
                        // elements apart; the same holds for the word, syll and phone lists below.
                        ArrayList<Sentence> sentences=new ArrayList<Sentence>();
                        while(iterFive.hasNext()){
                        	Element recFive = (Element) iterFive.next();
                        	//获取（获取当前节点的属性） 
                        	Sentence ssl=getSentenceAttris(recFive);
                        	
                        	 //第六部分 word
                            Iterator iterSix = recFive.elementIterator("word");
                            ArrayList<Word> words=new ArrayList<Word>();
                            while(iterSix.hasNext()){
                            	Element recSix = (Element) iterSix.next();
                            	//获取（获取当前节点的属性） 
                            	Word wd=getWordAttris(recSix);
                            	
                            	//第七部分 syll
                                Iterator iterSeven = recSix.elementIterator("syll");
                                ArrayList<Syll> syllList=new ArrayList<Syll>();
                                while(iterSeven.hasNext()){
                                	Element recSeven = (Element) iterSeven.next();
                                	//获取（获取当前节点的属性） 
                                	Syll syll=getSyllAttris(recSeven);
                                	
                                	//第八部分 phone
                                    Iterator iterEigth = recSeven.elementIterator("phone");
                                    // Phones are attached in document order, since elementIterator
                                    // returns children in the order they appear.
                                    ArrayList<Phone> phoneList=new ArrayList<Phone>();
                                    while(iterEigth.hasNext()){
                                    	Element recEigth = (Element) iterEigth.next();
                                    	//获取（获取当前节点的属性） 
                                    	Phone phone=getPhoneAttris(recEigth);
                                    	
                                    	phoneList.add(phone);
                                    }
                                    syll.setPhones(phoneList);
                                	syllList.add(syll);
                                	// The word receives the same syllList object after each syll
                                	// is added, so it ends up referencing the full list. A word
                                	// with no syll children never has setSylls called and keeps
                                	// its default.
                                	wd.setSylls(syllList);
                                	
                                }
                            	words.add(wd);
                            }
                            // Words are attached after the loop, so a sentence with no word
                            // children still gets an empty list.
                            ssl.setWords(words);
                            
                        	sentences.add(ssl);
                        	
                        }
                        // readSentence is the bean created for this recFourth just above, so the
                        // sentences attach to the current element; an earlier element's bean is
                        // dropped when the next one is matched.
                        readSentence.setSentences(sentences);
                       
                        
                    }
                }
            }
 
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        
		return readSentence;
		
	}
	//解析 unit——评测—— upram+iparam
	public static ArrayList<Unit> parser(String xml){
		
		Document doc;
		// Splits the input on commas and parses each trimmed piece as its own document, e.g.
		// "<r>..</r>, <r>..</r>" gives two pieces and up to two Units. A piece that fails to parse
		// adds nothing, because parseXml throws before the Unit is created; a piece with no unit
		// elements still adds an empty Unit.
		ArrayList<Unit> units=new ArrayList<Unit>();
		Unit unit = null;
		String[] split = xml.split(",");
		for(int i=0;i<split.length;i++){
			try {
				doc=parseXml(split[i].trim());
					// One Unit per piece: if a piece holds several unit elements, each pass
					// replaces both lists, so the Unit keeps only the last element's uparam and
					// iparam lists.
					unit=new Unit();
					
					 Element rootElt = doc.getRootElement(); // 获取根节点
			            System.out.println("根节点：" + rootElt.getName());   // 拿到根节点的名称
			            
			            Iterator iter = rootElt.elementIterator("unit"); 
			            while (iter.hasNext()) {
			                Element recordEle = (Element) iter.next();
			                recordEle.getName();
			              
			                Iterator temp = recordEle.elementIterator("uparam");  // 内层
			                ArrayList<Uparam> uparams = new ArrayList<Uparam>();
			                while (temp.hasNext()) {
			                    Element cEle = (Element) temp.next();
			                    Uparam ul = getUparamElementAttris(cEle);
			                  uparams.add(ul);
			                }
			                
			                // iparam children are gathered the same way as uparam, into a separate
			                // list, so the two kinds are never mixed.
			                Iterator temp2 = recordEle.elementIterator("iparam");  // 内层
			                ArrayList<Iparam> iparams = new ArrayList<Iparam>();
			                while (temp2.hasNext()) {
			                    Element cEle = (Element) temp2.next();
			                    Iparam ul = getIparamElementAttris(cEle);
			                  iparams.add(ul);
			                }
			                unit.setIparamList(iparams);
			                unit.setUparamList(uparams);
			                
			            }
					// The Unit is added after all unit elements of this piece are processed,
					// keeping the output in the same order as the pieces.
					units.add(unit);
			            
			} catch (DocumentException e) {
			e.printStackTrace();
			}
		}
		
		return units;
		
	}

	private static Uparam getUparamElementAttris(Element cEle) {
		 // name is kept as text and value is parsed as an int, e.g. value="3" becomes 3. A
		 // non-integer value such as "3.5" throws NumberFormatException, which is not caught in
		 // parser.
		 Uparam upLst = new Uparam();
		 Attribute name = cEle.attribute("name");
		 if(name!=null){
			 upLst.setName(name.getValue());
		 }
		 Attribute value = cEle.attribute("value");
		 if(value!=null){
			 upLst.setValue(Integer.valueOf(value.getValue()));
		 }
		 
		return upLst;
	}
	private static Iparam getIparamElementAttris(Element cEle) {
		 // Same mapping as getUparamElementAttris, written into an Iparam.
		 Iparam iparam = new Iparam();
		 Attribute name = cEle.attribute("name");
		 if(name!=null){
			 iparam.setName(name.getValue());
		 }
		 Attribute value = cEle.attribute("value");
		 if(value!=null){
			 iparam.setValue(Integer.valueOf(value.getValue()));
		 }
		 
		return iparam;
	}


	
	//获取音位节点的属性
	private static Phone getPhoneAttris(Element recEigth) {
		// is_yun and perr_msg are parsed as ints, while content, rec_node_type and mono_tone are
		// kept as text; a missing attribute leaves its field unset.
		Phone phone=new Phone();
		Attribute content = recEigth.attribute("content");
		if(content!=null){
			phone.setContent(content.getValue());
		}
		
		Attribute is_yun = recEigth.attribute("is_yun");
		if(is_yun!=null){
			phone.setIs_yun(Integer.valueOf(is_yun.getValue()));
		}
		
		Attribute rec_node_type = recEigth.attribute("rec_node_type");
		if(rec_node_type!=null){
			phone.setRec_node_type(rec_node_type.getValue());
		}
		
		Attribute mono_tone = recEigth.attribute("mono_tone");
		if(mono_tone!=null){
			phone.setMono_tone(mono_tone.getValue());
		}
		Attribute perr_msg = recEigth.attribute("perr_msg");
		if(perr_msg!=null){
			phone.setPerr_msg(Integer.valueOf(perr_msg.getValue()));
		}
		return phone;
	}
	
	//获取音节的节点属性
	private static Syll getSyllAttris(Element recSeven) {
		// dp_message is the only numeric attribute here and is parsed as an int; the phone list is
		// attached afterwards by parser.
		Syll sy=new Syll();
		Attribute content = recSeven.attribute("content");
		if(content!=null){
			sy.setContent(content.getValue());
		}
		
		Attribute symbol = recSeven.attribute("symbol");
		if(symbol!=null){
			sy.setSymbol(symbol.getValue());
		}
		
		Attribute rec_node_type = recSeven.attribute("rec_node_type");
		if(rec_node_type!=null){
			sy.setRec_node_type(rec_node_type.getValue());
		}
		
		Attribute dp_message = recSeven.attribute("dp_message");
		if(dp_message!=null){
			sy.setDp_message(Integer.valueOf(dp_message.getValue()));
		}
		return sy;
	}

	//获取词的节点属性
	private static Word getWordAttris(Element recSix) {
		// Only content and symbol are read; the syll list is attached later by parser.
		Word word=new Word();
		
		Attribute content = recSix.attribute("content");
		if(content!=null){
			word.setContent(content.getValue());
		}
		
		Attribute symbol = recSix.attribute("symbol");
		if(symbol!=null){
			word.setSymbol(symbol.getValue());
		}
		return word;
	}

	//获取句子的节点属性
	private static Sentence getSentenceAttris(Element recFive) {
		// The four scores are parsed as floats and content is kept as text; words are attached
		// later by parser.
		Sentence sentence=new Sentence();
		Attribute content = recFive.attribute("content");
		if(content!=null){
			sentence.setContent(content.getValue());
		}
		
		Attribute fluency_score = recFive.attribute("fluency_score");
		if(fluency_score!=null){
			sentence.setFluency_score(Float.valueOf(fluency_score.getValue()));
		}
		
		Attribute total_score = recFive.attribute("total_score");
		if(total_score!=null){
			sentence.setTotal_score(Float.valueOf(total_score.getValue()));
		}
		
		Attribute tone_score = recFive.attribute("tone_score");
		if(tone_score!=null){
			sentence.setTone_score(Float.valueOf(tone_score.getValue()));
		}
		
		Attribute phone_score = recFive.attribute("phone_score");
		if(phone_score!=null){
			sentence.setPhone_score(Float.valueOf(phone_score.getValue()));
		}
		return sentence;
	}

	//获取段落属性
	private static ReadSentence getReadSentenceAttris(Element recFourth) {
		// Reads the paragraph text and five float scores; the sentences list is set by parser
		// after this returns, so the bean is incomplete until then.
		ReadSentence readSentence=new ReadSentence();
		 Attribute content = recFourth.attribute("content");
		 if(content!=null){
			 readSentence.setContent(content.getValue());
		 }
		 
		 Attribute fluency_score = recFourth.attribute("fluency_score");
		 if(fluency_score!=null){
			 readSentence.setFluency_score(Float.valueOf(fluency_score.getValue()));
		 }
		 
		 Attribute integrity_score = recFourth.attribute("integrity_score");
		 if(integrity_score!=null){
			 readSentence.setIntegrity_score(Float.valueOf(integrity_score.getValue()));
		 }
		 
		 Attribute total_score = recFourth.attribute("total_score");
		 if(total_score!=null){
			 readSentence.setTotal_score(Float.valueOf(total_score.getValue()));
		 }
		 
		 Attribute tone_score = recFourth.attribute("tone_score");
		 if(tone_score!=null){
			 readSentence.setTone_score(Float.valueOf(tone_score.getValue()));
		 }
		 
		 Attribute phone_score = recFourth.attribute("phone_score");
		 if(phone_score!=null){
			 readSentence.setPhone_score(Float.valueOf(phone_score.getValue()));
		 }
		return readSentence;
	}
}
