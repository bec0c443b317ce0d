import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads and writes the program's encrypted files in the working directory (the licence file and
 * the saved-connection file): the text is encrypted with AES under the program's fixed key.
 */
public class JCEWorker
{
  private static SecretKeySpec get_key() throws GeneralSecurityException
  {
      byte[] key = MessageDigest.getInstance("SHA-256").digest("h2db connection file".getBytes(StandardCharsets.UTF_8));
      return new SecretKeySpec(key, 0, 16, "AES");
  }

  /** The decrypted text of the file, or null when there is no such file or it cannot be read. */
  public static String decrypt_h2db_connection_file_to_string(String fileName)
  {
      File file = new File(fileName);
      if (!file.isFile())
          return null;
      try {
          Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
          cipher.init(Cipher.DECRYPT_MODE, get_key());
          return new String(cipher.doFinal(Files.readAllBytes(file.toPath())), StandardCharsets.UTF_8);
      }
      catch (Exception ex) {
          ex.printStackTrace();
          return null;
      }
  }

  /** Writes text encrypted to the file; false when it could not be written. */
  public static boolean encrypt_h2db_connection_file(String fileName, String text)
  {
      try {
          Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
          cipher.init(Cipher.ENCRYPT_MODE, get_key());
          Files.write(new File(fileName).toPath(), cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
          return true;
      }
      catch (Exception ex) {
          ex.printStackTrace();
          return false;
      }
  }

  public static boolean encrypt_h2db_license_file(String fileName, String text)
  {
      return encrypt_h2db_connection_file(fileName, text);
  }
}
