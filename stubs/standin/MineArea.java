package standin;

/** Stand-in server, the mine tab (personal info, online reception, evaluate, about): registered from StandInServer. */
final class MineArea {

    private MineArea() {
    }

    static void register(StandInServer s) {
    }
}
