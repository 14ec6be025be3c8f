/*
 * Models a user's out-of-office request and lets Android pass it between components as a Parcel.
 * The request holds a type code, reason, address, trip segments and approvers. writeToParcel
 * writes the four strings first, then each list as a count followed by its items, and the Parcel
 * constructor reads them back in exactly that order, so the two must always change together. The
 * nested BusinessTrip and Approver classes follow the same pattern with flat string fields. Each
 * of the three classes exposes a CREATOR that Android uses to rebuild instances.
 */
package com.huawei.it.iadmin.travelapply.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *外出数据VO
 * 适用于查询用户外出申请列表
 */
public class OfficeVo implements Serializable, Parcelable {

    public String empNo; //工号
    public String office; //外出申请类型码
    public String reason; //事由
    public String officeAddress; //办事处地址
    /**
     * Both lists are created by their initialisers before the Parcel constructor body runs, which
     * then appends to them, so a rebuilt object never has null lists.
     */
    public List<BusinessTrip> businesstriplist = new ArrayList<BusinessTrip>();
    public List<Approver> approverlist = new ArrayList<Approver>();

    public OfficeVo(){}

    /**
     * Reads the fields in the same order writeToParcel wrote them; reading one out of place would
     * shift every value after it.
     */
    protected OfficeVo(Parcel in) {
        empNo = in.readString();
        office = in.readString();
        reason = in.readString();
        officeAddress = in.readString();

        // The count written ahead of each list tells how many items follow. For example, a count
        // of 2 reads two BusinessTrip objects before the approver count is read.
        int size = in.readInt();
        for(int i = 0;i<size;i++){
            // The BusinessTrip class loader lets the Parcel find the nested class named in the
            // data when it unmarshals each item.
            BusinessTrip businessTrip = in.readParcelable(BusinessTrip.class.getClassLoader());
            businesstriplist.add(businessTrip);
        }

        size = in.readInt();
        for(int i = 0;i<size;i++){
            Approver approver = in.readParcelable(Approver.class.getClassLoader());
            approverlist.add(approver);
        }


    }

    /**
     * Android looks up this static field by name to rebuild OfficeVo objects from a Parcel;
     * newArray only allocates an array of the requested size, filled with nulls.
     */
    public static final Creator<OfficeVo> CREATOR = new Creator<OfficeVo>() {
        @Override
        public OfficeVo createFromParcel(Parcel in) {
            return new OfficeVo(in);
        }

        @Override
        public OfficeVo[] newArray(int size) {
            return new OfficeVo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(empNo);
        dest.writeString(office);
        dest.writeString(reason);
        dest.writeString(officeAddress);

        // Both lists must be non-null here, since size() is called on them directly.
        int size = businesstriplist.size();
        dest.writeInt(size);
        for(int i = 0;i<size;i++){
            BusinessTrip businessTrip = businesstriplist.get(i);
            // writeParcelable writes the item's class name ahead of its fields, which is why the
            // reading side passes a class loader.
            dest.writeParcelable(businessTrip, flags);
        }

        size = approverlist.size();
        dest.writeInt(size);
        for(int i = 0;i<size;i++){
            Approver approver = approverlist.get(i);
            dest.writeParcelable(approver, flags);
        }
    }

    /**
     * 外出信息Vo
     * 适用于查询外出申请列表
     */
    public static class BusinessTrip implements Serializable, Parcelable {
        public String outofofficetype; //外出申请类型码
        public String typename; //外出申请类型名称
        public String begindate; //开始日期
        public String enddate; //结束日期
        public String begintime; //开始时间
        public String endtime; //结束时间
        public String days; //天数
        public String hours; //小时

        public BusinessTrip() {
        }

        /**
         * Reads the eight strings in the order writeToParcel emits them; adding a field means
         * adding it at the same position in both methods.
         */
        protected BusinessTrip(Parcel in) {
            outofofficetype = in.readString();
            typename = in.readString();
            begindate = in.readString();
            enddate = in.readString();
            begintime = in.readString();
            endtime = in.readString();
            days = in.readString();
            hours = in.readString();
        }

        public static final Creator<BusinessTrip> CREATOR = new Creator<BusinessTrip>() {
            @Override
            public BusinessTrip createFromParcel(Parcel in) {
                return new BusinessTrip(in);
            }

            @Override
            public BusinessTrip[] newArray(int size) {
                return new BusinessTrip[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(outofofficetype);
            dest.writeString(typename);
            dest.writeString(begindate);
            dest.writeString(enddate);
            dest.writeString(begintime);
            dest.writeString(endtime);
            dest.writeString(days);
            dest.writeString(hours);
        }
    }

    /**
     * 审批人VO
     * 适用于查询外出申请列表
     */
    public static class Approver implements Serializable, Parcelable{

        public String rolecode; //审批人类型

        public String rolevalue; //审批人

        public String fieldrule; //只读规则

        public String approvecode; //审批结果 2 驳回 3 通过 4 待审批 5 会签终止

        public String display;

        public String isapprove; //是否审批标识

        public String apprtype; //审批流节点类型：CC 抄送人 AP 审批人

        public String rolename; //审批人类型

        public String roleperson; //待审批人员名称

        public Approver() {
        }

        /**
         * Reads the nine strings in the order writeToParcel writes them; any new field must go in
         * the same position in both methods.
         */
        protected Approver(Parcel in) {
            rolecode = in.readString();
            rolevalue = in.readString();
            fieldrule = in.readString();
            approvecode = in.readString();
            display = in.readString();
            isapprove = in.readString();
            apprtype = in.readString();
            rolename = in.readString();
            roleperson = in.readString();
        }

        public static final Creator<Approver> CREATOR = new Creator<Approver>() {
            @Override
            public Approver createFromParcel(Parcel in) {
                return new Approver(in);
            }

            @Override
            public Approver[] newArray(int size) {
                return new Approver[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(rolecode);
            dest.writeString(rolevalue);
            dest.writeString(fieldrule);
            dest.writeString(approvecode);
            dest.writeString(display);
            dest.writeString(isapprove);
            dest.writeString(apprtype);
            dest.writeString(rolename);
            dest.writeString(roleperson);
        }
    }

}
