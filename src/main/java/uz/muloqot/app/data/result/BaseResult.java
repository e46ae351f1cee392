package uz.muloqot.app.data.result;

/**
 * Status and code of an API response, with its payload.
 */
public class BaseResult<T> extends uz.muloqot.app.data.model.BaseResult {

    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }
}
