/*
 * Unchecked counterpart thrown from the DAO and enum lookups. Unlike DayuException it keeps no
 * result code, only the ErrorCode description as its message, so RemoteBaseService reports it
 * under E9999999.
 */
package cn.com.talrevex.dayu.biz.exception;

import cn.com.talrevex.dayu.biz.enums.ErrorCode;

/**
 * <p>
 * 系统业务异常
 * </p>
 * 
 */
public class DayuRuntimeException extends RuntimeException{

    private static final long serialVersionUID = 3604366553666731189L;

    public DayuRuntimeException(ErrorCode errorCode) {
        super(errorCode.getDesc());
    }

    public DayuRuntimeException(){
        super();
    }

    public DayuRuntimeException(Exception e){
        super(e);
    }

    public DayuRuntimeException(String message,Exception e){
        super(message,e);
    }

}
