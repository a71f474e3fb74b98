// Stand-in of the platform (kd.bos): a business error, shown to the user as its message.
package kd.bos.exception;

public class KDBizException extends RuntimeException {

    public KDBizException(String message) {
        super(message);
    }
}
