package com.cytavo.official.bean;

import java.io.Serializable;

public class PartTimeItem implements Serializable {
	private static final long serialVersionUID = 1L;
}
