package com.tencent.bugly.symtabtool.proguard;

/**
 * One (attribute name, form) pair of an abbreviation. A DW_FORM_implicit_const pair also carries
 * its value here, since the entries in .debug_info hold no bytes for it.
 */
final class AbbrevAttribute {
    private long name = 0L;
    private long form = 0L;
    private long implicitConst = 0L;

    public final long getName() {
        return name;
    }

    public final void setName(long name) {
        this.name = name;
    }

    public final long getForm() {
        return form;
    }

    public final void setForm(long form) {
        this.form = form;
    }

    public final long getImplicitConst() {
        return implicitConst;
    }

    public final void setImplicitConst(long implicitConst) {
        this.implicitConst = implicitConst;
    }
}
