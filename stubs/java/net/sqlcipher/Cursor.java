package net.sqlcipher;

/**
 * Stand-in for SQLCipher's net.sqlcipher.Cursor (the real engine is native): the cursor type that
 * greenDAO's EncryptedDatabase.rawQuery hands back as an android.database.Cursor.
 */
public interface Cursor extends android.database.Cursor {
}
