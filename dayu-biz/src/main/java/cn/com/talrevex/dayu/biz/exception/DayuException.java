/*
 * Checked business exception carrying a result code and message, usually taken from an ErrorCode.
 * RemoteBaseService returns these two values to the remote caller.
 */
package cn.com.talrevex.dayu.biz.exception;

import cn.com.talrevex.dayu.biz.enums.ErrorCode;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * <p>
 * 业务异常
 * </p>
 * 
 */
public class DayuException extends Exception {

	private static final long serialVersionUID = 4488920747852502701L;
	
	/** 返回码 */
    private final String resultCode;

    /** 返回信息 */
    private final String resultMessage;

    public DayuException(ErrorCode errorCode) {
        super(errorCode.getDesc());

        this.resultCode = errorCode.getCode();
        this.resultMessage = errorCode.getDesc();
    }

    /**
     * Unlike the ErrorCode constructor, this one passes nothing to the superclass. As a result,
     * getMessage returns null while getResultMessage returns desc.
     */
    public DayuException(String code,String desc){
        this.resultCode = code;
        this.resultMessage = desc;
    }

    /**
     * @return the resultCode
     */
    public String getResultCode() {
        return resultCode;
    }

    /**
     * @return the resultMessage
     */
    public String getResultMessage() {
        return resultMessage;
    }

    @Override
    public String toString() {
        // Reflects over all fields, including resultCode and resultMessage.
        return ToStringBuilder.reflectionToString(this);
    }

}
