package com.braririx.ncm.aview.ZiXun_Consult;

/**
 * An adviser's article page: callers pass its address as the extra "cid" (an article's htmlUrl2)
 * and its title as "str_title", the same contract as a column article's page.
 */
public class WebVideoActivity extends LanMu_WebVideoActivity {
}
