/*
 * Plain holder pairing an agreement's URL with its title.
 */
package com.braririx.ncm.home.been;

public class AgreementElement {
    public String mAgreementUrl;
    public String mAgreementTitle;
}
