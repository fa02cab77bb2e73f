package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class AddressesInternResponseBean extends BaseResponse implements Serializable {
}
