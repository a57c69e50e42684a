package com.jalsalix.corerf.bigfoot;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;
import javax.crypto.spec.SecretKeySpec;

/////////////////////////////////////////////////////////////////////////////
// Authentication
//  Generates a Diffie-Hellman public/private key pair for a well known
//  parameter spec, derives a shared secret from the other side's public key,
//  and builds/verifies AES encrypted challenges for nonces.
//////////////////////////////////////////////////////////////////////////////


public class Authentication {
	private static final String ALGORITHM = "AES";
	private static final String MODE = "AES/ECB/NoPadding";

	// Keep track of the usual requirements to run the desired Diffie-Hellman
	private final KeyPair keyPair;
	private final KeyAgreement keyAgreement;
	private final KeyFactory keyFactory;
	private final MessageDigest md5;
	private boolean hasReceivedOtherPubKey;
	private PublicKey other;
	private DHParameterSpec currentSpec;
	private Key sharedKey;
	byte[] generatedSecret;

	// Number of random leading bytes placed before the nonce when generating a challenge
	private static final int INITALIZATION_VECTOR_LENGTH = 4;

	//the constants used to determine nonce and key lengths
	public static final int TOKEN_LENGTH = 16;
	public static final int NONCE_LENGTH = 16;

	// Well known Diffie-Hellman parameter specs
	public static final DHParameterSpec MODP_GROUP1 = new DHParameterSpec(
			new BigInteger("FFFFFFFFFFFFFFFFC90FDAA22168C234" + "C4C6628B80DC1CD129024E088A67CC74"
					+ "020BBEA63B139B22514A08798E3404DDEF" + "9519B3CD3A431B302B0A6DF25F14374FE1"
					+ "356D6D51C245E485B576625E7EC6F44C42" + "E9A63A3620FFFFFFFFFFFFFFFF",
					16),
					BigInteger.valueOf(2));

	public static final DHParameterSpec MODP_GROUP2 = new DHParameterSpec(
			new BigInteger("FFFFFFFFFFFFFFFFC90FDAA22168C234" + "C4C6628B80DC1CD129024E088A67CC74"
					+ "020BBEA63B139B22514A08798E3404DDEF" + "9519B3CD3A431B302B0A6DF25F14374FE1"
					+ "356D6D51C245E485B576625E7EC6F44C42" + "E9A637ED6B0BFF5CB6F406B7EDEE386BFB"
					+ "5A899FA5AE9F24117C4B1FE649286651EC" + "E65381FFFFFFFFFFFFFFFF",
					16),
					BigInteger.valueOf(2));

	public static final DHParameterSpec MODP_GROUP5 = new DHParameterSpec(
			new BigInteger("FFFFFFFFFFFFFFFFC90FDAA22168C234" + "C4C6628B80DC1CD129024E088A67CC74"
					+ "020BBEA63B139B22514A08798E3404DDEF" + "9519B3CD3A431B302B0A6DF25F14374FE1"
					+ "356D6D51C245E485B576625E7EC6F44C42" + "E9A637ED6B0BFF5CB6F406B7EDEE386BFB"
					+ "5A899FA5AE9F24117C4B1FE649286651EC" + "E45B3DC2007CB8A163BF0598"
					+ "DA48361C55D39A69163FA8FD" + "24CF5F83655D23DCA3AD961C62F35620"
					+ "8552BB9ED529077096966D67" + "0C354E4ABC9804F1746C08CA237327" + "FFFFFFFFFFFFFFFF",
					16),
					BigInteger.valueOf(2));

	public static final DHParameterSpec MODP_GROUP14 = new DHParameterSpec(
			new BigInteger("FFFFFFFFFFFFFFFFC90FDAA22168C234" + "C4C6628B80DC1CD129024E088A67CC74"
					+ "020BBEA63B139B22514A08798E3404DDEF" + "9519B3CD3A431B302B0A6DF25F14374FE1"
					+ "356D6D51C245E485B576625E7EC6F44C42" + "E9A637ED6B0BFF5CB6F406B7EDEE386BFB"
					+ "5A899FA5AE9F24117C4B1FE649286651EC" + "E45B3DC2007CB8A163BF0598"
					+ "DA48361C55D39A69163FA8FD" + "24CF5F83655D23DCA3AD961C62F35620"
					+ "8552BB9ED529077096966D67" + "0C354E4ABC9804F1746C08CA"
					+ "18217C32905E462E36CE3BE3" + "9E772C180E86039B2783A2EC"
					+ "07A28FB5C55DF06F4C52C9DE" + "2BCBF695581718399" + "5497CEA9"
					+ "56AE515D2261898FA0510157" + "28E5A8AACAA68FFFFFFFFFFFFFFFF",
					16),
					BigInteger.valueOf(2));

	// Placeholder default key
	public static final byte[] DEFAULT_KEY = {
		0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
	};
	
	public Authentication(DHParameterSpec defaultSpec) throws NoSuchAlgorithmException,
	InvalidAlgorithmParameterException, InvalidKeyException {
		KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("DH");
		keyAgreement = KeyAgreement.getInstance("DH");
		keyFactory = KeyFactory.getInstance("DH");
        md5 = MessageDigest.getInstance("MD5");
		currentSpec = defaultSpec;
		keyPairGenerator.initialize(currentSpec);

		keyPair = keyPairGenerator.generateKeyPair();
		keyAgreement.init(keyPair.getPrivate());
	}

	public static DHParameterSpec getModPGroup(int group) {
		switch(group){
		case 0:
			return MODP_GROUP1;
		case 1:
			return MODP_GROUP2;
		case 2:
			return MODP_GROUP5;
		case 3:
			return MODP_GROUP14;
		default:
			break;
		}
		return null;
	}
	
	public byte[] getPublicKeyEncoded(){
		return keyPair.getPublic().getEncoded();
	}
	
	public byte[] getPublicKey(){
		byte fullKey[] = (((DHPublicKey) keyPair.getPublic())).getY().toByteArray();
		// Strip the leading sign byte
		if(fullKey[0] == 0)
			return Arrays.copyOfRange(fullKey, 1, fullKey.length);
		else
			return fullKey;
	}
	
	public void receiveOtherPublicKey(byte[] data) throws InvalidKeySpecException{
		BigInteger toUse = new BigInteger(1, data);
		DHPublicKeySpec dhPubSpec = new DHPublicKeySpec(toUse, currentSpec.getP(), currentSpec.getG());
		this.other = keyFactory.generatePublic(dhPubSpec);
		hasReceivedOtherPubKey = true;
	}
	
	public void receiveOtherEncodedPublicKey(byte[] data) throws InvalidKeySpecException{
	    X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(data);
	    this.other = keyFactory.generatePublic(x509KeySpec);
	    hasReceivedOtherPubKey = true;
	}
	
	
	public byte[] getSharedSecret() throws InvalidKeyException{
		// If we haven't received the other then we don't have any info with which to gen another shared key
		if(!hasReceivedOtherPubKey)
			throw new InvalidKeyException();
		sharedKey = keyAgreement.doPhase(other, true);
		generatedSecret = keyAgreement.generateSecret();

        // Use MD5 to generate a canonical 16 byte key from the Diffie-Hellman secret.
        md5.update(generatedSecret);
		return md5.digest();
	}

	   /**
     * Generate a new, random nonce of the correct length.
     *
     * @return The generated nonce
     */
	public static byte[] generateNonce() {
		byte resultNonce[] = new byte[NONCE_LENGTH];
		new SecureRandom().nextBytes(resultNonce);
		return resultNonce;
	}

	public static boolean isChallengeValidForNonceAndToken(byte nonce[], byte stored[], byte token[]){
		if(nonce == null || nonce.length != NONCE_LENGTH || stored == null || stored.length != NONCE_LENGTH || token == null || token.length != TOKEN_LENGTH)
			return false;
		try {
			byte result[] = decrypt(nonce, token);
			// Ignore the random leading bytes when comparing
			return Arrays.equals(Arrays.copyOfRange(result, INITALIZATION_VECTOR_LENGTH, result.length), Arrays.copyOfRange(stored, INITALIZATION_VECTOR_LENGTH, stored.length));
		} catch (GeneralSecurityException e) {
			return false;
		}
	}

	/**
	 * Encrypt the given nonce using the given authToken after replacing its
	 * first bytes with random ones.
	 * @param nonce
	 * @param authToken: A 16 byte auth token
	 * @return - The encrypted challenge
	 * @throws GeneralSecurityException
	 */
	public static byte[] generateChallengeFromNonce(byte[] nonce, byte[] authToken) throws GeneralSecurityException {
		if (nonce == null || nonce.length != NONCE_LENGTH || authToken == null || authToken.length != TOKEN_LENGTH) {
			throw new IllegalArgumentException("Nonce or authToken are not proper length");
		}
		byte fullNonce[] = new byte[NONCE_LENGTH];
		Random rand = new SecureRandom();
		// allocate beginning of IV with random bytes
		for (int i = 0; i < INITALIZATION_VECTOR_LENGTH; i++) {
			fullNonce[i] = (byte) rand.nextInt();
		}

		// copy rest of nonce into IV
		for (int i = INITALIZATION_VECTOR_LENGTH; i < nonce.length; i++) {
			fullNonce[i] = nonce[i];
		}

		return encrypt(fullNonce, authToken);
	}

	/**
	 * Simply encrypt with AES in ECB mode with no padding. NoPadding since we
	 * already ensure the plaintext has the initial 4 bytes randomized and need
	 * no further padding
	 * 
	 * @param input
	 * @param key: A 16 byte auth token
	 * 
	 * @return encrypted input, or null if given data is null
	 * @throws GeneralSecurityException
	 */
	static byte[] encrypt(byte[] input, byte[] key) throws GeneralSecurityException {
		if (input == null || key == null) {
			return null;
		}
		Cipher cipher = Cipher.getInstance(MODE);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, ALGORITHM));
		return cipher.doFinal(input);
	}

	/**
	 * Simply decrypt with AES in ECB but with no padding. This must always be 
	 * the same mode as what was used to encrypt!
	 * 
	 * @param input
	 * @param key: A 16 byte auth token
	 * 
	 * @return decrypted input, or null if given data is null
	 * @throws GeneralSecurityException
	 */
	static byte[] decrypt(byte[] input, byte[] key) throws GeneralSecurityException {
		if (input == null || key == null) {
			return null;
		}
		Cipher cipher = Cipher.getInstance(MODE);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, ALGORITHM));
		return cipher.doFinal(input);
	}
	
	
}
