// Stand-in for the TopOn (AnyThink) ad SDK: the error handed to failure callbacks.
package com.anythink.core.api;

/** An ad error with a code and a description. */
public class AdError {
    private final String code;
    private final String desc;

    /** Creates an error. */
    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** Returns the code and description as one line. */
    public String getFullErrorInfo() {
        return "code[" + code + "], desc[" + desc + "]";
    }

    /** Returns the same text as {@link #getFullErrorInfo()}; nothing is printed. */
    public String printStackTrace() {
        return getFullErrorInfo();
    }
}
