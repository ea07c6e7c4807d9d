/*
 * Nested holders for the app settings, reached through getData().getHomePage(); fields are private
 * with getters only, so their values come solely from the parsed JSON, and any absent key leaves
 * null at that level, which callers must check before going deeper.
 */
package com.braririx.ncm.datamanager;

import java.util.List;

/**
 * The cached /getAppSetting reply as Gson reads it: {data:{HomePage:{popup:[...], shortcut:[...]}}}.
 */
public class AppSettingBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private HomePageBean HomePage; // the key the server sends, as ProtocolParser reads it

		public HomePageBean getHomePage() {
			return HomePage;
		}

		public static class HomePageBean {
			/**
			 * Either list is null, not empty, when its key is missing from the reply.
			 */
			private List<PopupBean> popup;
			private List<ShortcutBean> shortcut;

			public List<PopupBean> getPopup() {
				return popup;
			}

			public List<ShortcutBean> getShortcut() {
				return shortcut;
			}

			public static class PopupBean {
				private String nid;
				private String title;
				private String img;
				private String url;
				private String usertype;

				public String getNid() {
					return nid;
				}

				public String getTitle() {
					return title;
				}

				public String getImg() {
					return img;
				}

				public String getUrl() {
					return url;
				}

				public String getUsertype() {
					return usertype;
				}
			}

			public static class ShortcutBean {
				private String nid;
				private String title;
				private String img;
				private String url;
				/**
				 * The one field a shortcut has beyond the nid, title, img, url and usertype that a
				 * popup also carries.
				 */
				private String type;
				private String usertype;

				public String getNid() {
					return nid;
				}

				public String getTitle() {
					return title;
				}

				public String getImg() {
					return img;
				}

				public String getUrl() {
					return url;
				}

				public String getType() {
					return type;
				}

				public String getUsertype() {
					return usertype;
				}
			}
		}
	}
}
