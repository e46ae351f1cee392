/*
 * Status and code pair from a response. Success requires status to equal "success" exactly, so a
 * null or differently cased status counts as failure.
 */
package uz.muloqot.app.data.model;

public class BaseResult {

    public String code;
    public String status;

    public boolean isSuccess() {
        return "success".equals(status);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("status").append("=").append(status).append(", ");
        b.append("code").append("=").append(code);
        return b.toString();
    }

}
