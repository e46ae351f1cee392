/*
 * Wraps a response in a status string, a code and a typed payload. The constructor is private, so
 * instances come only from the three factories, each of which fixes status to "success", "fail" or
 * "error". The is-methods compare against those same literals.
 */
package uz.muloqot.app.data.model;

public class JSend<T> {

	public String status;
	public String code;
	public T data;

	private JSend(String status, String code, T data) {
		this.status = status;
		this.code = code;
		this.data = data;
	}

	public static <T> JSend<T> ofSuccess(String code, T data) {
		return new JSend<>("success", code, data);
	}

	public static <T> JSend<T> ofFailure(String code, T data) {
		return new JSend<>("fail", code, data);
	}

	public static <T> JSend<T> ofError(String code, T data) {
		return new JSend<>("error", code, data);
	}

	/**
	 * Compares the literal against status, so a null or unknown status makes all three is-methods
	 * return false rather than throw.
	 */
	public boolean isSuccess() {
		return "success".equals(status);
	}

	public boolean isFail() {
		return "fail".equals(status);
	}

	public boolean isError() {
		return "error".equals(status);
	}

	@Override
	public String toString() {
		return String.format("[status=%s; code=%s; data=%s]", status, code, data);
	}
}
