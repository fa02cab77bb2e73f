/*
 * Gson-mapped result holding a recognised organisation name and a result count. The name sits
 * three levels deep and is read as getWordsResult().getCorpName().getWords(). Any level is null
 * when its key is absent.
 */
package com.cytavo.official.chat.authentication.bean;

import com.google.gson.annotations.SerializedName;

public class LicenseResultBean {

    /**
     * words_result_num : 1
     */

    @SerializedName("words_result")
    private WordsResultBean wordsResult;
    /**
     * Plain int, so an absent words_result_num reads as 0.
     */
    @SerializedName("words_result_num")
    private int wordsResultNum;

    public WordsResultBean getWordsResult() {
        return wordsResult;
    }

    public void setWordsResult(WordsResultBean wordsResult) {
        this.wordsResult = wordsResult;
    }

    public int getWordsResultNum() {
        return wordsResultNum;
    }

    public void setWordsResultNum(int wordsResultNum) {
        this.wordsResultNum = wordsResultNum;
    }

    /**
     * Nests the inner toString output, e.g.
     * LicenseResultBean{wordsResult=WordsResultBean{corpName=CorpNameBean{words='X'}},
     * wordsResultNum=1}.
     */
    @Override
    public String toString() {
        return "LicenseResultBean{" +
                "wordsResult=" + wordsResult +
                ", wordsResultNum=" + wordsResultNum +
                '}';
    }

    public static class WordsResultBean {

        /**
         * Bound to a Chinese key naming the organisation; a response without that exact key leaves
         * corpName null.
         */
        @SerializedName("单位名称")
        private CorpNameBean corpName;

        public CorpNameBean getCorpName() {
            return corpName;
        }

        public void setCorpName(CorpNameBean corpName) {
            this.corpName = corpName;
        }

        @Override
        public String toString() {
            return "WordsResultBean{" +
                    "corpName=" + corpName +
                    '}';
        }

        /**
         * Holds the recognised text itself in words.
         */
        public static class CorpNameBean {

            private String words;

            public String getWords() {
                return words;
            }

            public void setWords(String words) {
                this.words = words;
            }

            @Override
            public String toString() {
                return "CorpNameBean{" +
                        "words='" + words + '\'' +
                        '}';
            }
        }
    }
}
