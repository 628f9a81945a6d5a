package com.quabetor.ycgj.affairs.base;

import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;

/**
 * 业务模块所有接口 Model 的基类
 */
public class BaseModel extends BaseMVCModel {
}
