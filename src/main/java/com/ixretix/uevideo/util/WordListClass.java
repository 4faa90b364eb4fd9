/*
 * Singleton holding a word list that other code fills, from which it draws up to three distinct
 * random entries. getWordlist3 reuses two shared lists, one as a scratch copy and one as the
 * result, so each call clears and refills the list returned by the previous call.
 */
package com.ixretix.uevideo.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WordListClass {

    public List<String> wordlist = new ArrayList<>();
    public List<String> wordlistnew = new ArrayList<>();

    public List<String> wordlist3 = new ArrayList<>();
    Random ra = new Random();

    private WordListClass() {
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class WordListClassHolder {
        private static final WordListClass instance = new WordListClass();
    }

    public static WordListClass getInstance() {
        return WordListClassHolder.instance;
    }

    /**
     * 获取随机三个词语
     */
    public List<String> getWordlist3() {

        wordlistnew.clear();
        wordlist3.clear();

        wordlistnew.addAll(wordlist);
        if (wordlist.size() > 0) {
            // Removing each picked index from the copy stops one position being drawn twice. With
            // only 2 words the loop ends early and returns both.
            for (int i = 0; i < 3 && !wordlistnew.isEmpty(); i++) {
                int index = ra.nextInt(wordlistnew.size());
                wordlist3.add(wordlistnew.get(index));
                wordlistnew.remove(index);
            }
        }
        return wordlist3;
    }
}
