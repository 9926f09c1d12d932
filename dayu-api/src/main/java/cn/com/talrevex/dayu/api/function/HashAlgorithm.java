/*
 * Two static string hashes in int arithmetic, which SceneUtils uses to put a consumer or device
 * into a bucket.
 */
package cn.com.talrevex.dayu.api.function;

/**
 * 通用字符串哈希, int运算, 结果可能为负
 */
public class HashAlgorithm {
    private HashAlgorithm() {
    }

    /**
     * DEK hash.
     */
    public static int dekHash(String str) {
        int hash = str.length();
        for (int i = 0; i < str.length(); i++) {
            // Each step mixes shifted copies of the running hash and xors in the next char; for
            // "a", the start 1 becomes 32, then 32 ^ 97 = 65.
            hash = ((hash << 5) ^ (hash >> 27)) ^ str.charAt(i);
        }
        return hash;
    }

    /**
     * AP hash.
     */
    public static int apHash(String str) {
        int hash = 0xAAAAAAAA;
        for (int i = 0; i < str.length(); i++) {
            // Even and odd positions use different mixing steps.
            if ((i & 1) == 0) {
                hash ^= (hash << 7) ^ str.charAt(i) * (hash >> 3);
            } else {
                hash ^= ~((hash << 11) + str.charAt(i) ^ (hash >> 5));
            }
        }
        return hash;
    }
}
