package javax.microedition.midlet;

/**
 * Stand-in for the phone's application manager: creates the MIDlet class named by the first
 * argument (IMARPG22 by default) and starts it.
 */
public final class Launcher {
    public static void main(String[] args) throws Exception {
        String name = args.length > 0 ? args[0] : "IMARPG22";
        MIDlet midlet = (MIDlet) Class.forName(name).getDeclaredConstructor().newInstance();
        midlet.t();
    }
}
