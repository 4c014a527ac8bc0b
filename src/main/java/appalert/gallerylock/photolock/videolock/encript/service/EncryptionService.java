/*
 * hide and unhide mirror each other. hide reads the whole file, seals it under a fresh IV and
 * writes it to the vault. unhide splits the IV off, opens the seal and writes the plaintext back
 * to the decoded path. The constructor creates the vault directory and, on first use, the key, so
 * each screen can make its own instance. listHidden, originalFile and hasExtension let screens
 * filter and label vault files without decrypting them.
 */
package appalert.gallerylock.photolock.videolock.encript.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hides a file by encrypting it (AES-GCM; the key is made once and kept in the app's preferences) into the app's
 * private vault and deleting the original. A vault file is the IV followed by the sealed bytes, and its name is the
 * original path in URL-safe Base64, so unhiding puts it back where it was.
 */
public class EncryptionService {
    private static final String KEY_PREF = "vault_key";
    /**
     * unhide splits exactly this many leading bytes off as the IV, so it must match the length
     * hide writes.
     */
    private static final int IV_BYTES = 12;
    /**
     * The URL-safe alphabet has no '/', so the encoded path is a single file name. NO_WRAP and
     * NO_PADDING keep it on one line and free of '='. originalFile decodes with the same flags.
     */
    private static final int NAME_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private final File vault;
    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    public EncryptionService(Context context) {
        vault = new File(context.getFilesDir(), "vault");
        vault.mkdirs();
        SharedPreferences prefs = context.getSharedPreferences("vault", Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_PREF, null);
        // On the first run a 256-bit key is generated and stored in Base64. Later instances decode
        // that same string, so files hidden earlier can still be opened. If the preference is
        // removed, a new key is made and older vault files no longer open.
        if (stored == null) {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                stored = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                // Rethrown unchecked, so the constructor needs no throws clause.
                throw new IllegalStateException(e);
            }
            prefs.edit().putString(KEY_PREF, stored).apply();
        }
        key = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }

    public File hide(File file) throws IOException, GeneralSecurityException {
        byte[] iv = new byte[IV_BYTES];
        // Each file gets a new random IV, because GCM must never reuse an IV with the same key.
        random.nextBytes(iv);
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(read(file));
        // The name encodes the absolute path, so hiding the same path twice maps to the same vault
        // file and the second write replaces the first.
        File hidden = new File(vault, Base64.encodeToString(file.getAbsolutePath().getBytes(StandardCharsets.UTF_8), NAME_FLAGS));
        write(hidden, iv, sealed);
        // The original is deleted only after the vault copy is written. If that delete fails, the
        // vault copy is removed, so the file does not appear in both lists.
        if (!file.delete()) {
            hidden.delete();
            throw new IOException("Cannot delete " + file);
        }
        return hidden;
    }

    /** Decrypts a vault file back to its place; a wrong key or a damaged file throws before anything is written. */
    public File unhide(File hidden) throws IOException, GeneralSecurityException {
        byte[] data = read(hidden);
        // The first 12 bytes are the IV and the rest is the ciphertext followed by the 16-byte
        // tag; a 1,000-byte vault file yields 972 plaintext bytes. doFinal checks the tag before
        // it returns anything.
        byte[] plain = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_BYTES)).doFinal(data, IV_BYTES, data.length - IV_BYTES);
        File original = originalFile(hidden);
        // Recreates the original folder in case it was removed while the file was hidden.
        original.getParentFile().mkdirs();
        // An empty head makes write emit only the plaintext.
        write(original, new byte[0], plain);
        hidden.delete();
        return original;
    }

    /** The vault files whose original name has one of the extensions; every one when none is given. */
    public List<File> listHidden(String... extensions) {
        List<File> hidden = new ArrayList<>();
        File[] files = vault.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                // Filters on the decoded original name, because the vault name itself carries no
                // extension.
                if (hasExtension(originalFile(file).getName(), extensions)) {
                    hidden.add(file);
                }
            }
        }
        return hidden;
    }

    public static File originalFile(File hidden) {
        // Reverses the naming in hide by decoding the file name back to the UTF-8 absolute path; a
        // file hidden from /sdcard/a.jpg decodes to that same path.
        return new File(new String(Base64.decode(hidden.getName(), NAME_FLAGS), StandardCharsets.UTF_8));
    }

    public static boolean hasExtension(String name, String... extensions) {
        // Lower-casing makes the match ignore case, provided the extensions are given in lower
        // case, as the subclasses give them. The dot is added here, so callers pass "jpg", not
        // ".jpg".
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (lower.endsWith("." + extension)) {
                return true;
            }
        }
        // Reached only when nothing matched: true for an empty list, where every file counts, and
        // false otherwise.
        return extensions.length == 0;
    }

    private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The tag length is 128 bits in both modes; a different length on the two sides would make
        // decryption fail.
        cipher.init(mode, key, new GCMParameterSpec(128, iv));
        return cipher;
    }

    private static byte[] read(File file) throws IOException {
        // The whole file is loaded into one array sized from length(); readFully throws if the
        // stream ends sooner.
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        return data;
    }

    private static void write(File file, byte[] head, byte[] body) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(head);
            out.write(body);
        } finally {
            out.close();
        }
    }
}
