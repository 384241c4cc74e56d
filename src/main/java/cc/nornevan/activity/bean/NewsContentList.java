/*
 * Extends BaseBean with a public body holding a paged news list and a separate list of pinned
 * items. body.pager carries the paging figures plus the page's NewsContent items, and body.ontop
 * carries NewsTopList items, which have the same ten string fields. All members are public, and
 * the nested classes are inner (non-static), so each instance is tied to an enclosing one.
 */
package cc.nornevan.activity.bean;

import java.io.Serializable;
import java.util.List;

public class NewsContentList extends BaseBean {
	
	public NewsList body;
	
	public class NewsList implements Serializable{
		private static final long serialVersionUID = 805653247252381049L;
		public NewsPagerLists pager;
		public List<NewsTopList> ontop;
		
		public class NewsPagerLists implements Serializable{
			private static final long serialVersionUID = -2344881225600071870L;
			/**
			 * Paging values are kept as strings, so any arithmetic on them needs parsing first.
			 */
			public String pageNum;
			public String pageSize;
			public String totalCount;
			public String totalPage;
			public List<NewsContent> list;
			
			public class NewsContent implements Serializable{ // 新闻列表
				private static final long serialVersionUID = 6031816472614558882L;
				public String title;
				public String createtime;
				public String img;
				public String idonTop;
				public String redirect;
				public String updateTimestamp;
				public String cname;
				public String cid;
				public String id;
				public String content;
			}
			
		}
		
		public class NewsTopList implements Serializable{ // 新闻置顶列表
			private static final long serialVersionUID = -1856803711186154118L;
			public String title;
			public String createtime;
			public String img;
			public String idonTop;
			public String redirect;
			public String updateTimestamp;
			public String cname;
			public String cid;
			public String id;
			public String content;
		}
		
	}

}
