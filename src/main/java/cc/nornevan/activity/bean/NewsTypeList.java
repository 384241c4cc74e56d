/*
 * Extends BaseBean with a public body whose categorys list holds NewsType entries, each an
 * orderIndex, id and cname kept as strings.
 */
package cc.nornevan.activity.bean;

import java.io.Serializable;
import java.util.List;

public class NewsTypeList extends BaseBean{
	
	public NewsTypeBody body;
	
	public class NewsTypeBody implements Serializable{
		private static final long serialVersionUID = 7421741121414781639L;
		public List<NewsType> categorys;
		
		public class NewsType implements Serializable{
			private static final long serialVersionUID = 3056546281607882031L;
			public String orderIndex;
			public String id;
			public String cname;
		}
	}
}
