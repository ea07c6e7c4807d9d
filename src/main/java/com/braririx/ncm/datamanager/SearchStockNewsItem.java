/*
 * Nested holders for the stock news search reply, read through getData().getList(); the fields
 * have only getters and stay null, or 0 for page, when a key is absent.
 */
package com.braririx.ncm.datamanager;

import java.util.List;

/**
 * Reply of the stock news search: {result, data:{page, list:[{title, time, summary, atta, url}]}}.
 */
public class SearchStockNewsItem {
	/**
	 * A String here, unlike the int result of BaseRepond.
	 */
	private String result;
	private DataBean data;

	public String getResult() {
		return result;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		/**
		 * An int, so a missing page reads as 0.
		 */
		private int page;
		private List<ListBean> list;

		public int getPage() {
			return page;
		}

		public List<ListBean> getList() {
			return list;
		}

		public static class ListBean {
			private String title;
			private String time;
			private String summary;
			private String atta;
			private String url;

			public String getTitle() {
				return title;
			}

			public String getTime() {
				return time;
			}

			public String getSummary() {
				return summary;
			}

			public String getAtta() {
				return atta;
			}

			public String getUrl() {
				return url;
			}
		}
	}
}
