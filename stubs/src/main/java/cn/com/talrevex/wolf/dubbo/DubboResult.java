package cn.com.talrevex.wolf.dubbo;

/**
 * Stand-in for the company's RPC result wrapper, which no registry serves. It has only the members
 * that this project calls: a success result carries its value, a fail result its code and message.
 */
public class DubboResult<T> {
    private final boolean success;
    private final T result;
    private final String code;
    private final String message;

    private DubboResult(boolean success, T result, String code, String message) {
        this.success = success;
        this.result = result;
        this.code = code;
        this.message = message;
    }

    public static <T> DubboResult<T> successResult(T result) {
        return new DubboResult<>(true, result, null, null);
    }

    public static <T> DubboResult<T> failResult(String code, String message) {
        return new DubboResult<>(false, null, code, message);
    }

    public boolean isSuccess() {
        return success;
    }

    public T getResult() {
        return result;
    }
}
