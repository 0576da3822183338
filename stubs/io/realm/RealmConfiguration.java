// Stand-in for Realm's io.realm.RealmConfiguration: every configuration opens the one in-memory store
// of the process (Realm.java), so it holds no settings.
package io.realm;

public class RealmConfiguration {

    public static class Builder {
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
