// Stand-in of the platform (kd.bos): a logger writing to standard error.
package kd.bos.logging;

public class Log {
    private final String name;

    Log(String name) {
        this.name = name;
    }

    public void error(String message, Throwable error) {
        System.err.println("ERROR " + name + " " + message + " " + error);
    }
}
