/*
 * Represents one installed device in a building hierarchy. It is linked to a room, floor, building
 * and project by Long ids and carries its serial, type, name and two int values, deviceType and
 * installation. It implements Android Parcelable: writeToParcel writes the fields in one fixed
 * sequence, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence. Equality is decided by id alone.
 */
package com.zenrevo.welcome.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BuildingDeviceEntity implements Parcelable
{
  /**
   * The boxed Long ids may be null. They go through writeValue and readValue so that null survives
   * a Parcel round trip, whereas deviceType and installation are primitives written with writeInt.
   */
  private Long id;
  private String number;
  private String sn;
  private String type;
  private String typeName;
  private Long roomId;
  private Long floorId;
  private Long buildingId;
  private Long projectId;
  private int deviceType;
  private String name;
  private int installation;

  public BuildingDeviceEntity(Long id, String number, String sn, String type, String typeName, Long roomId, Long floorId, Long buildingId, Long projectId, int deviceType, String name, int installation)
  {
    this.id = id;
    this.number = number;
    this.sn = sn;
    this.type = type;
    this.typeName = typeName;
    this.roomId = roomId;
    this.floorId = floorId;
    this.buildingId = buildingId;
    this.projectId = projectId;
    this.deviceType = deviceType;
    this.name = name;
    this.installation = installation;
  }

  public BuildingDeviceEntity()
  {
  }


  /**
   * Reads must follow writeToParcel exactly. installation is read before name to match the write
   * order, not the field order, and swapping any two reads would shift every later value.
   */
  protected BuildingDeviceEntity(Parcel in)
  {
    this.id = (Long) in.readValue(Long.class.getClassLoader());
    this.number = in.readString();
    this.sn = in.readString();
    this.type = in.readString();
    this.typeName = in.readString();
    this.roomId = (Long) in.readValue(Long.class.getClassLoader());
    this.floorId = (Long) in.readValue(Long.class.getClassLoader());
    this.buildingId = (Long) in.readValue(Long.class.getClassLoader());
    this.projectId = (Long) in.readValue(Long.class.getClassLoader());
    this.deviceType = in.readInt();
    this.installation = in.readInt();
    this.name = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // This order defines the Parcel layout, so a new field must be added at the same position in
    // the Parcel constructor.
    dest.writeValue(this.id);
    dest.writeString(this.number);
    dest.writeString(this.sn);
    dest.writeString(this.type);
    dest.writeString(this.typeName);
    dest.writeValue(this.roomId);
    dest.writeValue(this.floorId);
    dest.writeValue(this.buildingId);
    dest.writeValue(this.projectId);
    dest.writeInt(this.deviceType);
    dest.writeInt(this.installation);
    dest.writeString(this.name);
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  /**
   * Android looks up this static CREATOR field to rebuild instances. createFromParcel delegates to
   * the Parcel constructor, and newArray allocates an empty typed array.
   */
  public static final Creator<BuildingDeviceEntity> CREATOR = new Creator<BuildingDeviceEntity>()
  {
    @Override
    public BuildingDeviceEntity createFromParcel(Parcel source)
    {
      return new BuildingDeviceEntity(source);
    }

    @Override
    public BuildingDeviceEntity[] newArray(int size)
    {
      return new BuildingDeviceEntity[size];
    }
  };

  /**
   * Two objects are equal only when this id is non-null and equal to the other's id, so an entity
   * with a null id equals only itself. For example, ids 5 and 5 give true even if the names
   * differ, while null and null give false.
   */
  @Override
  public boolean equals(Object other)
  {
    if (this == other)
    {
      return true;
    }
    if (!(other instanceof BuildingDeviceEntity))
    {
      return false;
    }
    BuildingDeviceEntity o = (BuildingDeviceEntity) other;
    return this.id != null && this.id.equals(o.getId());
  }

  public Long getBuildingId()
  {
    return this.buildingId;
  }

  public int getDeviceType()
  {
    return this.deviceType;
  }

  public Long getFloorId()
  {
    return this.floorId;
  }

  public Long getId()
  {
    return this.id;
  }

  public int getInstallation()
  {
    return this.installation;
  }

  public String getName()
  {
    return this.name;
  }

  public String getNumber()
  {
    return this.number;
  }

  public Long getProjectId()
  {
    return this.projectId;
  }

  public Long getRoomId()
  {
    return this.roomId;
  }

  public String getSn()
  {
    return this.sn;
  }

  public String getType()
  {
    return this.type;
  }

  public String getTypeName()
  {
    return this.typeName;
  }

  public void setBuildingId(Long buildingId)
  {
    this.buildingId = buildingId;
  }

  public void setDeviceType(int deviceType)
  {
    this.deviceType = deviceType;
  }

  public void setFloorId(Long floorId)
  {
    this.floorId = floorId;
  }

  public void setId(Long id)
  {
    this.id = id;
  }

  public void setInstallation(int installation)
  {
    this.installation = installation;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setNumber(String number)
  {
    this.number = number;
  }

  public void setProjectId(Long projectId)
  {
    this.projectId = projectId;
  }

  public void setRoomId(Long roomId)
  {
    this.roomId = roomId;
  }

  public void setSn(String sn)
  {
    this.sn = sn;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public void setTypeName(String typeName)
  {
    this.typeName = typeName;
  }


}
