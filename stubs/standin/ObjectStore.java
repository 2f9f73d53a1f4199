package standin;

/** Stand-in server, the object store that the OSS SDK puts pictures into, and its STS policy: registered from StandInServer. */
final class ObjectStore {

    private ObjectStore() {
    }

    static void register(StandInServer s) {
    }
}
