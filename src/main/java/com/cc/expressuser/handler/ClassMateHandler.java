/*
 * Builds a classmate list from a JSON array and orders it by surname pronunciation.
 * parse(JSONArray) first rebuilds a fixed table of surnames with several readings, then for each
 * entry with a non-empty name replaces a listed first character with its chosen romanization,
 * stores the lowercase pinyin of the result as namePinyin, and sorts with ClassmateSortPinyin. A
 * final pass pulls entries that share a first character next to each other. Both lists are public
 * fields a caller reads after parse returns.
 */
package com.cc.expressuser.handler;

import com.cc.expressuser.bean.ClassMateBean;
import com.cc.expressuser.bean.NameDoublePinyinBean;
import com.cc.expressuser.tools.PinyinUtils;
import com.zxing.pinyinutil.ClassmateSortPinyin;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

//同学信息列表
public class ClassMateHandler extends DefaultJSONData {
	/**
	 * Null until a non-empty array is parsed; each such parse replaces it with a new list, while a
	 * null or empty array leaves the previous list in place.
	 */
	public ArrayList<ClassMateBean> classMateBeans;
	/**
	 * Filled by getNameDoublePinyinBeans before the loop in parse, which reads this field rather
	 * than the method's return value.
	 */
	public ArrayList<NameDoublePinyinBean> nameDoublePinyinBeans;
	/**
	 * 存储所有的多音字姓
	 */
	private ArrayList<NameDoublePinyinBean> getNameDoublePinyinBeans(){
		// A new list on every call, so repeated parses do not pile up duplicate rows.
		nameDoublePinyinBeans = new ArrayList<NameDoublePinyinBean>();
		// Each row holds the surname, two candidate readings and the reading used; a name starting
		// with 覃 is rewritten with qin.
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("覃", "qin", "tan","qin"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("冯", "feng", "ping","feng"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("缪", "miu", "mou","miao"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("夏", "xia", "jia","xia"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("瞿", "ju", "qu","qu"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("曾", "zeng", "ceng","zeng"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("石", "dan", "shi","shi"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("解", "jie", "xie","xie"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("折", "she", "zhe","she"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("那", "na", "nei","na"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("藏", "cang", "zang","zang"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("褚", "chu", "zhu","chu"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("扎", "za", "zha","zha"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("景", "jing", "ying","jing"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("翟", "di", "zhai","zhai"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("都", "du", "dou","du"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("六", "lu", "liu","lu"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("薄", "bo", "bao","bo"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("郇", "huan", "xun","xun"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("晁", "chao", "zhao","chao"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("贲", "bi", "ben","ben"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("贾", "gu", "jia","jia"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("的", "de", "di","de"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("馮", "feng", "ping","feng"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("哈", "ka", "ha","ha"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("居", "ju", "ji","ju"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("尾", "wei", "yi","wei"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("盖", "gai", "ge","gai"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("查", "zha", "cha","zha"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("盛", "cheng", "sheng","sheng"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("塔", "da", "ta","ta"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("和", "huo", "hu","he"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("柏", "bai", "bo","bai"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("朴", "pu", "po","piao"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("蓝", "la", "lan","lan"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("牟", "mou", "mu","mu"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("殷", "yin", "yan","yin"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("谷", "yu", "gu","gu"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("乾", "qian", "gan","qian"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("陆", "lu", "liu","lu"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("乜", "nie", "mie","nie"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("乐", "yue", "le","le"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("陶", "tao", "yao","tao"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("阚", "han", "kan","kan"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("叶", "ye", "xie","ye"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("强", "jiang", "qiang","qiang"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("不", "fou", "bu","bu"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("丁", "zheng", "ding","ding"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("阿", "a", "e","a"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("汤", "shang", "tang","tang"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("万", "wan", "mo","wan"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("车", "che", "ju","che"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("称", "chen", "cheng","chen"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("沈", "chen", "shen","shen"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("区", "qu", "ou","ou"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("仇", "chou", "qiu","qiu"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("宿", "xiu", "su","su"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("南", "na", "nan","nan"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("单", "chan", "dan","shan"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("卜", "bo", "bu","bu"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("鸟", "diao", "niao","niao"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("思", "sai", "si","si"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("寻", "xin", "xun","xun"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("於", "yu", "wu","yu"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("烟", "yin", "yan","yan"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("余", "yu", "tu","yu"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("浅", "jian", "qian","qian"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("艾", "ai", "yi","ai"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("浣", "wan", "huan","wan"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("无", "mo", "wu","wu"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("信", "xin", "shen","xin"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("許", "hu", "xu","xu"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("齐", "qi", "ji","qi"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("俞", "yu", "shu","yu"));
		nameDoublePinyinBeans.add(new NameDoublePinyinBean("若", "ruo", "re","ruo"));
		// The same list is already in the field, so callers may ignore this return value.
		return nameDoublePinyinBeans;
	}
	@Override
	public void parse(JSONArray jsonArray) {
		// A null or empty array skips everything, including rebuilding the table.
		if (null != jsonArray && jsonArray.length() > 0) {
			classMateBeans = new ArrayList<ClassMateBean>();
			getNameDoublePinyinBeans();
			for (int i = 0, len = jsonArray.length(); i < len; i++) {
				ClassMateBean classMateBean = new ClassMateBean();
				// optString without a default gives an empty string for a missing key, so a record
				// with no name reaches the check below instead of failing.
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				classMateBean.id = jsonObject.optString("id");
				classMateBean.name = jsonObject.optString("name");
				classMateBean.telephone = jsonObject.optString("telephone");
				// A record without a name has no surname to sort under and is left out, since
				// substring(0, 1) throws on an empty name.
				if (classMateBean.name.length() == 0) {
					continue;
				}
				// Only the first character counts as the surname, so a two-character surname is
				// matched on its first character alone.
				String nameFirst = classMateBean.name.substring(0, 1);
				// The scan goes on after a match, but a replaced value such as qin can no longer
				// equal any one-character entry, so at most one substitution happens.
				for(int k=0;k<nameDoublePinyinBeans.size();k++){
					if(nameFirst.equals(nameDoublePinyinBeans.get(k).getName())){
						nameFirst = nameDoublePinyinBeans.get(k).getNameRead();
						// Prints each substitution to standard output.
						System.out.println("nameFirst:" + nameFirst);
					}
				}
				// Example: for a name starting with 单 the text converted is shan followed by the
				// remaining characters, so the table reading, not a default one, shapes
				// namePinyin.
				classMateBean.namePinyin = PinyinUtils.getPingYin(nameFirst+classMateBean.name.substring(1, classMateBean.name.length())).toLowerCase();
				classMateBeans.add(classMateBean);
			}
			
			// The ordering itself comes from ClassmateSortPinyin; the pass below then rearranges
			// it.
			Collections.sort(classMateBeans , new ClassmateSortPinyin());
			// 将同姓的同学移到相邻位置
			ClassMateBean classmateBeantemp = new ClassMateBean();
			// For each position j, finds the first later entry with the same first character and
			// swaps it into j+1, so every surname group ends up contiguous. Example: [张A, 李B, 张C]
			// becomes [张A, 张C, 李B] at j=0, and at j=1 no later 张 exists. The work grows with the
			// square of the list size.
			for(int j=0;j<classMateBeans.size()-1;j++){
				// Every kept name is non-empty because blank ones were skipped, so substring(0, 1)
				// cannot throw here.
				String nameFirst1 = classMateBeans.get(j).name.substring(0, 1);
				for(int m=j+1;m<classMateBeans.size();m++){
					String nameFirst2 = classMateBeans.get(m).name.substring(0, 1);
					// When m is already j+1 the swap exchanges an entry with itself and changes
					// nothing.
					if(nameFirst1.equals(nameFirst2)){
						classmateBeantemp = classMateBeans.get(m);
						// The entry displaced from j+1 moves to m and is looked at again on later
						// passes.
						classMateBeans.set(m, classMateBeans.get(j + 1));
						classMateBeans.set(j + 1, classmateBeantemp);
						break;
					}
				}
			}
		}
	}
}
