package velronex.photoeditor.pictureart.magic.texture;

/**
 * 层接口。
 * 1. 加载纹理;
 * 2. 记录在GPU内的纹理ID;
 * 3. 清除纹理;
 * 4. 刷新层的矩阵;
 * 5. 刷新矩阵;
 * 6. 绘制纹理。
 */
public interface Layer {

  /**
   * 加载纹理。
   */
  void loadTexture();

  /**
   * 删除记录的纹理。
   */
  void releaseTexture();

  /**
   * 重置层。
   */
  void reset();

  /**
   * 视图尺寸变更。
   */
  void onSizeChanged(int width, int height);

  /**
   * 更新层。
   */
  void update(int progress);

  /**
   * 绘制层。
   */
  void draw(int program);
}
