package com.sollania.ee.loader.exception;

public class EeClassLoaderException extends RuntimeException {

    public EeClassLoaderException(String message) {
        super(message);
    }

    public EeClassLoaderException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Joins this exception's message and every cause's message with " / ". A null or empty message
     * is replaced by the class simple name, e.g. "load failed / IOException".
     */
    public String getMessageAll() {
        StringBuilder strb = new StringBuilder();

        Throwable e = this;
        while (e != null) {
            if (strb.length() > 0) {
                strb.append(" / ");
            }

            String tmp = e.getMessage();
            if (tmp == null || tmp.length() == 0) {
                tmp = e.getClass().getSimpleName();
            }
            strb.append(tmp);

            e = e.getCause();
        }

        return strb.toString();
    }
}
