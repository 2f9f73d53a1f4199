package standin;

/** Stand-in server, the customers tab (groups, lists, filters, search, screening, stars, waiting and overdue follow-ups): registered from StandInServer. */
final class CustomerListArea {

    private CustomerListArea() {
    }

    static void register(StandInServer s) {
        Customers.seed(s.data);
    }
}
