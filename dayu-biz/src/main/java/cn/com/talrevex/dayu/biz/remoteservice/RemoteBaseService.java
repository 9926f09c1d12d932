/*
 * Base for remote service classes. It provides a per-subclass logger and an exception handler that
 * converts exceptions into failed DubboResult values.
 */
package cn.com.talrevex.dayu.biz.remoteservice;

import cn.com.talrevex.dayu.biz.enums.ErrorCode;
import cn.com.talrevex.dayu.biz.exception.DayuException;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ExceptionHandler;

public class RemoteBaseService {

    /**
     * getClass gives the runtime subclass, so log entries name the concrete service.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());

    @ExceptionHandler
    public <T> DubboResult<T> exceptionFailure(Exception e) {

        // 如果是统一异常
        if (e instanceof DayuException) {
            DayuException dayuException = (DayuException) e;
            logger.info("发生内部错误, because of=[{}]", dayuException.getResultMessage());
            return DubboResult.failResult(dayuException.getResultCode(), dayuException.getResultMessage());
        }

        // 未知错误,不应该出现的
        logger.error("happen Unknown error", e);
        // Any other exception, including DayuRuntimeException, is reported with E9999999's code
        // and the exception's own message, which may be null.
        return DubboResult.failResult(ErrorCode.E9999999.getCode(), e.getMessage());
    }
}
