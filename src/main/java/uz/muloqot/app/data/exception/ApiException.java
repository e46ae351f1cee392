/*
 * Unchecked exception whose message is the API result code passed in.
 */
package uz.muloqot.app.data.exception;

public class ApiException extends RuntimeException {

    public ApiException(String code) {
        super(code);
    }

}
