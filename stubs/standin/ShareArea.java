package standin;

/** Stand-in server, sharing (project and business card, QR codes, year bill): registered from StandInServer. */
final class ShareArea {

    private ShareArea() {
    }

    static void register(StandInServer s) {
    }
}
