/*
 * Keeps the whole password file in memory as trimmed lines: the constructor can first take a lock
 * file, then readFile loads the lines and at once rewrites a file of another version through
 * updateToCurrentVersion. The add, replace and delete methods edit that list and then writeFile
 * rewrites the whole file, putting CURRENT_VERSION on the first non-comment line. createEntry
 * builds each entry line: user and password are joined by the delimiter, DES-encrypted under 8
 * random key bytes stored in front of the ciphertext, Base64 encoded and letter-rotated.
 * decryptEntry reverses these steps according to the version line, and close removes the lock
 * file.
 */
package hec.io;

import hec.lang.PasswordFileEntry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;
import java.util.Vector;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import rma.util.RMAIO;

/**
 * Reads and writes a password file. The first non-comment line holds the file version; every
 * following non-comment line holds one entry of the form [id][delimiter][encoded user and password].
 * Lines starting with the comment marker are kept as they are.
 */
public class PasswordFile implements AutoCloseable {
	/**
	 * Count of random bytes placed in front of each v2.0 ciphertext; they are also the DES key,
	 * which DESKeySpec reads as exactly 8 bytes.
	 */
	private static final int MIX_LENGTH = 8;
	static final String VERSION10 = "v1.0";
	static final String VERSION20 = "v2.0";

	private static final String DELIMITER = "|";
	/**
	 * Not final, so setCurrentVersion can change it; the one value is shared by all instances and
	 * decides both what readFile converts to and what writeFile writes as the version line.
	 */
	private static String CURRENT_VERSION = VERSION20;
	private static final String COMMENT = "#";

	private String _fileName;
	/**
	 * Comment lines stay in place, the first non-comment line is the version and each later line
	 * is one entry; indexes from findEntry point into this list.
	 */
	private Vector<String> _fileContents = new Vector<String>();
	/**
	 * Stays null when the file was opened without locking, which makes close do nothing.
	 */
	private File _lckFile = null;
	
	private static final Logger logger = Logger.getLogger(PasswordFile.class.getName());

	/**
	 * The lock file is the path without its extension plus .lck; createNewFile makes it
	 * atomically, so a second locking opener fails with the locked message while the first holds
	 * it.
	 */
	public PasswordFile(String fileName, boolean lock) throws IOException {
		_fileName = RMAIO.parsePathName(fileName);
		String filename = RMAIO.getPathNoExtension(_fileName);
		if (lock) {
			_lckFile = new File(filename + ".lck");
			try {
				// createNewFile returns false when the file already exists, and the exists check
				// tells that case apart from any other failure.
				if (!_lckFile.createNewFile()) {
					if (_lckFile.exists()) {
						throw new IOException("File " + _fileName + " is currently locked");
					}
					else {
						throw new IOException("Failed to create lock file " + _lckFile.getPath());
					}
				}
			} catch (IOException ioe) {
				System.out.println("Error creating lock file " + _lckFile.getPath() + " Error:" + ioe);
				throw ioe;
			}

		}
		// The file is read only after the lock is held, so the lines in memory are the ones this
		// instance will later write back.
		readFile();
	}

	@Override
	public void close() {
		if (_lckFile == null) {
			return;
		}
		// A failed delete is reported only if the lock file is still there; one that is already
		// gone is not reported.
		if (!_lckFile.delete() && _lckFile.exists()) {
			System.out.println("close: failed to delete lock file " + _lckFile.getPath());
		}
	}

	/**
	 * A missing file gives a one-line list holding CURRENT_VERSION and returns true, so the first
	 * add creates the file; an empty file gets the same version line.
	 */
	protected boolean readFile() {
		_fileContents.clear();
		if (_fileName == null) {
			return false;
		}
		File file = new File(_fileName);
		if (!file.exists()) {
			_fileContents.add(CURRENT_VERSION);
			System.out.println("readFile: " + file.getPath() + " doesn't exist");
			return true;
		}
		if (!file.canRead()) {
			System.out.println("readFile: can not read " + file.getPath());
			return false;
		}
		 
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			System.out.println("readFile: reading " + file.getPath());
			while ((line = reader.readLine()) != null) {
				_fileContents.add(line.trim());
			}
			if (_fileContents.size() == 0) {
				_fileContents.add(CURRENT_VERSION);
			}
			String version = getVersion();
			// The version is null here only when every line is a comment, and then nothing is
			// converted.
			if (version != null && !version.equals(CURRENT_VERSION)) {
				updateToCurrentVersion(version);
			}
			return true;
		} catch (IOException ioe) {
			System.out.println("readFile: error reading " + file.getPath() + " Exception:" + ioe);
			_fileName = null; // contents are incomplete, so never write them back
		}
		return false;
	}

	/**
	 * Changing this affects every later read, conversion and write in the JVM.
	 */
	final static void setCurrentVersion(String version) {
		CURRENT_VERSION = version;
	}

	/**
	 * Re-encodes each entry in the current format, keeps comments where they were and replaces the
	 * version line; the first entry that can't be decoded or encrypted returns false before
	 * anything is replaced or written.
	 */
	private boolean updateToCurrentVersion(String oldVersion) {
	    Vector<String> newContents = new Vector<String>();
	    String version = CURRENT_VERSION;
	    boolean firstNonCommentLine = true;
	    
	    // Iterate through all lines read from the file
        // Each line is either a user name/password line, or a comment, or the first line 
	    // containing the version number
	    
        for (String line:_fileContents) {
            
            if (isComment(line)) {
                newContents.add(line);
                continue;
            }
            if (firstNonCommentLine) {
                version = line;
                newContents.add(CURRENT_VERSION);
                firstNonCommentLine = false;
                continue;
            }
            
            String tag = RMAIO.getType(line, DELIMITER);
            String param = RMAIO.getParam(line, DELIMITER);
            PasswordFileEntry entry = decryptEntry(version, param);
            if (entry == null) {
                System.out.println("updateToCurrentVersion: can not read entry " + tag);
                return false;
            }
            String newLine;
            try {
                newLine = createEntry(tag, entry.getUserName(), entry.getPassword());
            } catch (GeneralSecurityException e) {
                System.out.println("Error creating password entry: " + e.getMessage());
                return false;
            }
            newContents.add(newLine);
        } // END FOR each line in file

	    if (_fileContents.size() == newContents.size()) {
	        _fileContents = newContents;
	    } // END IF the generated contents list matches the contents in memory

	    // Writing here puts the converted form on disk before the constructor returns.
	    return writeFile();
	} // END METHOD updateToCurrentVersion

	/**
	 * The first non-comment line is written as CURRENT_VERSION whatever the list holds, so the
	 * version on disk follows the static value; every other line is written unchanged.
	 */
	public boolean writeFile() {
		if (_fileName == null) {
			return false; // can't use a null filename.
		}
		try {
			File file = new File(_fileName);
			if (file.exists()) {
			}
			boolean firstNonCommentLine = true;
			 
			try (BufferedWriter writer = new BufferedWriter(new FileWriter(_fileName))) {
				for (int i = 0; i < _fileContents.size(); ++i) {
					String line = _fileContents.get(i);
					if (isComment(line)) {
						RMAIO.fout(writer, line);
					} else {
						if (firstNonCommentLine) {
							RMAIO.fout(writer, CURRENT_VERSION);
							firstNonCommentLine = false;
						} else {
							RMAIO.fout(writer, line);
						}
					}
				}
				writer.flush();
			}
			return true;
		} catch (IOException ioe) {
			System.out.println("writeFile: error writing " + _fileName + " Exception:" + ioe);
		}
		return false;
	}

	/**
	 * Lines are trimmed when read, so a comment marker after leading spaces still counts.
	 */
	protected boolean isComment(String line) {
		return (line.startsWith(COMMENT));
	}

	/**
	 * The version line comes first as a String, then PasswordFileEntry objects with their id set
	 * from the tag; entries that can't be decoded are skipped, so positions don't line up with
	 * file lines. Comment lines are printed, not returned.
	 */
	public Vector getEntries() {
		Vector v = new Vector(_fileContents.size());
		String line;
		String tag;
		String param;
		String version = CURRENT_VERSION;
		boolean firstNonCommentLine = true;
		for (int i = 0; i < _fileContents.size(); ++i) {
			line = _fileContents.get(i);
			if (isComment(line)) {
				System.out.println(line); // leave this as a system out.
			} else {
				if (firstNonCommentLine) {
					v.add(line);
					// Later entries are decoded with the file's own version line, not with
					// CURRENT_VERSION.
					version = line;
					firstNonCommentLine = false;
				} else {
					tag = RMAIO.getType(line, DELIMITER);
					param = RMAIO.getParam(line, DELIMITER);
					PasswordFileEntry pfe = decryptEntry(version, param);
					if (pfe != null) {
						pfe.setId(tag);
						v.add(pfe);
					}
				}
			}
		}
		return v;
	}

	/**
	 * Only ids and user names are printed, never passwords; an entry that can't be decoded still
	 * shows its id.
	 */
	public void print() {
		String line;
		String tag;
		String param;
		String version = CURRENT_VERSION;
		boolean firstNonCommentLine = true;
		for (int i = 0; i < _fileContents.size(); ++i) {
			line = _fileContents.get(i);
			if (isComment(line)) {
				System.out.println(line);
			} else {
				if (firstNonCommentLine) {
					System.out.println("Version=" + line);
					version = line;
					firstNonCommentLine = false;
				} else {
					tag = RMAIO.getType(line, DELIMITER);
					param = RMAIO.getParam(line, DELIMITER);
					PasswordFileEntry pfe = decryptEntry(version, param);
					if (pfe != null) {
						pfe.setId(tag);
						System.out.println("Id=" + tag + " User=" + pfe.getUserName());
					} else {
						System.out.println("Id=" + tag + " User=<unreadable>");
					}
				}
			}
		}
	}

	/**
	 * Rejects null arguments and any id that getEntry already finds, appends the new line at the
	 * end of the list and then rewrites the file; if the write fails, the line stays in memory.
	 */
	public boolean add(String id, String user, String password) {
		if (id == null || user == null || password == null) {
			return false;
		}
		if (getEntry(id) != null) {
			System.out.println("add: id " + id + " already exists.");
			return false;
		}
		try {
			_fileContents.add(createEntry(id, user, password));
		} catch (GeneralSecurityException e) {
			System.out.println("Error creating password entry: " + e.getMessage());
			return false;
		}
		return writeFile();
	}

	/**
	 * Overwriting the slot that findEntry returns keeps the entry's place in the file; the new
	 * line gets fresh random key bytes, so its text changes even when user and password are the
	 * same.
	 */
	public boolean replace(String id, String user, String password) {
		if (id == null || user == null || password == null) {
			return false;
		}
		int idx = findEntry(id);
		if (idx == -1) {
			System.out.println("replace: id " + id + " doesn't exist.");
			return false;
		}
		String entry;
		try {
			entry = createEntry(id, user, password);
		} catch (GeneralSecurityException e) {
			System.out.println("Error creating password entry: " + e.getMessage());
			return false;
		}
		_fileContents.set(idx, entry);
		return writeFile();
	}

	public boolean delete(String id) {
		if (id == null) {
			return false;
		}
		int idx = findEntry(id);
		if (idx == -1) {
			System.out.println("delete: id " + id + " doesn't exist.");
			return false;
		}
		_fileContents.remove(idx);
		return writeFile();
	}

	/**
	 * Example: id db, user bob, password pw gives "bob|pw", 6 bytes, which padding makes 8; with
	 * the 8 key bytes that is 16 bytes, Base64 turns them into 24 characters, rot13 shifts the
	 * letters, and the line is db| followed by those characters.
	 */
	private String createEntry(String id, String user, String password) throws NoSuchAlgorithmException,
			InvalidKeyException, NoSuchPaddingException, InvalidKeySpecException, IllegalBlockSizeException,
			BadPaddingException {
		System.out.println("createEntry: for " + id + " user=" + user);
		StringBuffer buf = new StringBuffer(id);
		buf.append(DELIMITER);
		String userPass = user + DELIMITER + password;
		byte[] salted = cipherEncrypt(userPass);
		String encoded = Base64.getEncoder().encodeToString(salted);
		String rot13Encoded = rot13(encoded);
		buf.append(rot13Encoded);
		return buf.toString();
	} // END METHOD createEntry

	private byte[] cipherEncrypt(String userPass) throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, InvalidKeySpecException, IllegalBlockSizeException, BadPaddingException {
		// Fresh random bytes on each call mean two entries with the same user and password are
		// encoded differently.
		Random random = new SecureRandom();
		// create byte array to hold the salt
		byte[] salt = new byte[MIX_LENGTH];
		// fill the salt array with random values
		random.nextBytes(salt);
		// getBytes uses the platform default charset, and decryptVersion20 rebuilds the text with
		// that same default, so both ends must run with one charset.
		byte[] strBytes = userPass.getBytes();
		Cipher cipher = getCipher(salt, Cipher.ENCRYPT_MODE);
		byte[] encryptedStrBytes = cipher.doFinal(strBytes);

		// Prepend the salt to the encrypted bits so it can be recovered for decryption.
		byte[] saltyBytes = new byte[encryptedStrBytes.length + MIX_LENGTH];
		// The layout is key bytes 0 to 7, then the ciphertext; decryptVersion20 splits at
		// MIX_LENGTH to undo it.
		System.arraycopy(salt, 0, saltyBytes, 0, MIX_LENGTH);
		System.arraycopy(encryptedStrBytes, 0, saltyBytes, MIX_LENGTH, encryptedStrBytes.length);
		return saltyBytes;
	}

	/**
	 * DESKeySpec uses the first 8 bytes of keyBytes and throws InvalidKeyException when fewer are
	 * given.
	 */
	private Cipher getCipher(byte[] keyBytes, int mode) throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, InvalidKeySpecException {
		// initialize the keySpec from the salt key
		DESKeySpec keySpec = new DESKeySpec(keyBytes);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(keySpec);

		// initialize the parameters for the cipher
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, key);
		return cipher;
	}

	/**
	 * Returns the list index of the first entry whose tag equals identifier exactly, or -1; the
	 * version line is never matched. Entries are not decoded here.
	 */
	public int findEntry(String identifier) {
		if (identifier == null) {
			return -1;
		}
		String line;
		String tag;
		String param;
		String version = CURRENT_VERSION;
		boolean firstNonCommentLine = true;
		for (int i = 0; i < _fileContents.size(); ++i) {
			line = _fileContents.get(i);
			if (!isComment(line)) {
				if (firstNonCommentLine) {
					version = line;
					firstNonCommentLine = false;
				} else {
					tag = RMAIO.getType(line, DELIMITER);
					param = RMAIO.getParam(line, DELIMITER);
					if (tag.equals(identifier)) {
						return i;
					}
				}
			}
		}
		return -1;
	}
	/**
	 * Returns the first non-comment line, or null when every line is a comment.
	 */
	public String getVersion() {
		String version = null;
		String line;
		for (int i = 0; i < _fileContents.size(); ++i) {
			line = _fileContents.get(i);
			if (!isComment(line)) {
				version = line;
				return version;
			}
		}
		return null;
	}


	/**
	 * Decodes only the first match, using the file's version line; it returns null both when no id
	 * matches and when the match can't be decoded, and the returned entry's id is not set.
	 */
	public PasswordFileEntry getEntry(String identifier) {
		if (identifier == null) {
			return null;
		}
		String line;
		String tag;
		String param;
		String version = CURRENT_VERSION;
		boolean firstNonCommentLine = true;
		for (int i = 0; i < _fileContents.size(); ++i) {
			line = _fileContents.get(i);
			if (!isComment(line)) {
				if (firstNonCommentLine) {
					version = line;
					firstNonCommentLine = false;
				} else {
					tag = RMAIO.getType(line, DELIMITER);
					param = RMAIO.getParam(line, DELIMITER);
					if (tag.equals(identifier)) {
						return decryptEntry(version, param);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Any version other than v1.0 or v2.0 gives null, which callers treat as an unreadable entry.
	 */
	private PasswordFileEntry decryptEntry(String version, String userPass) {
		if (VERSION10.equals(version)) {
			return decryptVersion10(userPass);
		} else if (VERSION20.equals(version)) {
			return decryptVersion20(userPass);
		}
		return null;
	}

	/**
	 * Decodes a version 2.0 entry: the decoded bytes hold the salt followed by the DES encrypted
	 * user and password.
	 * @param userPass the encoded entry
	 * @return the entry, or null if it can't be decrypted
	 */
	private PasswordFileEntry decryptVersion20(String userPass) {
		// Undoes the rot13 and Base64 steps that both formats share; for v2.0 the result is the
		// key bytes followed by the ciphertext.
		byte[] saltyBytes = decryptVersion10String(userPass);
		// extract the salt from the encrypted bits
		byte[] salt = Arrays.copyOf(saltyBytes, MIX_LENGTH);
		// extract the actual encrypted bits
		byte[] encryptedStrBytes = Arrays.copyOfRange(saltyBytes, MIX_LENGTH, saltyBytes.length);
		try {
			Cipher cipher = getCipher(salt, Cipher.DECRYPT_MODE);
			byte[] strBytes = cipher.doFinal(encryptedStrBytes);
			userPass = new String(strBytes);
			return buildPasswordFileEntry(userPass);
		} catch (GeneralSecurityException e) {
			System.out.println("decryptVersion20: error decrypting " + e);
		}
		return null;
	}

	/**
	 * In v1.0 the Base64 bytes are the user and password text itself, with no key or cipher.
	 */
	private PasswordFileEntry decryptVersion10(String userPass) {
		userPass = new String(decryptVersion10String(userPass));
		return buildPasswordFileEntry(userPass);
	} // END METHOD decryptVersion10

	/**
	 * User name and password come from RMAIO.getType and getParam on the delimiter, in the order
	 * createEntry joined them.
	 */
	private PasswordFileEntry buildPasswordFileEntry(String userPass) {
		PasswordFileEntry up = new PasswordFileEntry(
				RMAIO.getType(userPass, DELIMITER), 
				RMAIO.getParam(userPass, DELIMITER));
		return up;
	}

	/**
	 * The MIME decoder skips characters outside the Base64 alphabet, such as line breaks;
	 * malformed input is printed and null is returned.
	 */
	private byte[] decryptVersion10String(String userPass) {
		byte[] decoded = null;
		String decryptedUserPass = rot13(userPass);
		try {
			decoded = Base64.getMimeDecoder().decode(decryptedUserPass);
		} catch (IllegalArgumentException ioe) {
			System.out.println("decryptVersion10: error decrypting " + ioe);
		}
		return decoded;
	}

	/**
	 * Rotates letters by 13 and leaves other bytes as they are, so running it twice restores the
	 * input. Example: 'n' is 110; clearing bit 5 gives 78 ('N'), (78-65+13)%26+65 is 65 ('A'), and
	 * putting the bit back gives 97 ('a'). The digit '5' (53) becomes 21 with the bit cleared,
	 * lies outside A to Z, and goes back to 53.
	 */
	private String rot13(String userPass) {
		byte[] inBytes = userPass.getBytes();
		byte[] outBytes = new byte[inBytes.length];
		
		int value = 0;
		for (int i = 0; i < inBytes.length; ++i) {
			value = inBytes[i];
			// Should work for upper and lower case 'A' is decimal 65, 'a' is decimal 97
			int caseBit = value & 0x20; // 'a' and 'A' differ in bit 5 only
			value = value & ~caseBit; // change value to upper case
			if (value >= 'A' && value <= 'Z') {
				value = (value - 'A' + 13) % 26 + 'A';
			}
			value = value | caseBit;
			outBytes[i] = (byte) value;
		}
		return new String(outBytes);
	}


	/**
	 * Exits with status 1, so callers never continue past it.
	 */
	private static void printUsage() {
		System.out.println("USAGE: PasswordFile < file> print");
		System.out.println("\t PasswordFile < file> add <id> <user> <password>");
		System.out.println("\t PasswordFile < file> replace <id> <user> <password>");
		System.out.println("\t PasswordFile < file> delete <id>");
		System.exit(1);
	}

	/**
	 * Exit status is 0 on success, 1 for bad usage or a failed command, and 2 when the file can't
	 * be opened or is locked; get is accepted though the usage text doesn't list it.
	 */
	public static void main(String[] args) {
		if (args.length < 2) {
			printUsage();
		}
		String file = args[0];
		PasswordFile pf = null;
		try {
			pf = new PasswordFile(file, true);
			// Removes the lock even on paths that exit without close, such as a failed add.
			pf._lckFile.deleteOnExit();
		} catch (IOException ioe) {
			System.exit(2);
		}

		if ("print".equalsIgnoreCase(args[1])) {
			pf.print();
			pf.close();
			System.exit(0);
		} else if ("add".equalsIgnoreCase(args[1]) && args.length == 5) {
			if (pf.add(args[2], args[3], args[4])) {
				pf.close();
				System.exit(0);
			}
		} else if ("replace".equalsIgnoreCase(args[1]) && args.length == 5) {
			if (pf.replace(args[2], args[3], args[4])) {
				pf.close();
				System.exit(0);
			}
		} else if ("delete".equalsIgnoreCase(args[1]) && args.length == 3) {
			if (pf.delete(args[2])) {
				pf.close();
				System.exit(0);
			}
		} else if ("get".equalsIgnoreCase(args[1]) && args.length == 3) {
			PasswordFileEntry up = pf.getEntry(args[2]);
			pf.close();
			if (up != null) {
				System.out.println(up.toString());
				System.exit(0);
			}

		} else {
			printUsage();
		}

		System.exit(1);
	}

}
