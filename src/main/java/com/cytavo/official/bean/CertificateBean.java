/*
 * Holds a public name, which getName also returns.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class CertificateBean implements Serializable {
    public String name;

    public String getName() {
        return name;
    }
}
