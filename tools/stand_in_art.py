#!/usr/bin/env python3
"""Writes the stand-in art of res/drawable: one solid shape for each image that the code uses and
that res/ had no art for. An XML shape where the code only shows the image; a small PNG where
code decodes it as a bitmap (ShareUtil: common_icon, AS0021: common_choose_pic, AS0040's map:
icon_point_pre). ic_launcher already shows and is left as it is.
python3 tools/stand_in_art.py"""
import os, struct, zlib

res = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'res', 'drawable')

ORANGE, GRAY, DARK_GRAY = '#FF8800', '#BFBFBF', '#888888'
# name: (shape, colour, width dp, height dp, corner dp)
SHAPES = {
    # bottom tabs: selected orange, unselected gray; a shape each tab
    'common_tabbar_button_home_selected': ('rectangle', ORANGE, 24, 24, 2),
    'common_tabbar_button_home_unselected': ('rectangle', GRAY, 24, 24, 2),
    'sch_tabbar_button_lesson_selected': ('oval', ORANGE, 24, 24, 0),
    'sch_tabbar_button_lesson_unselected': ('oval', GRAY, 24, 24, 0),
    'common_tabbar_button_resource_selected': ('rectangle', ORANGE, 24, 18, 2),
    'common_tabbar_button_resource_unselected': ('rectangle', GRAY, 24, 18, 2),
    'common_tabbar_button_me_selected': ('oval', ORANGE, 20, 24, 0),
    'common_tabbar_button_me_unselected': ('oval', GRAY, 20, 24, 0),
    # home tiles, each under its label
    'student_menu_button_leave': ('rectangle', '#3F88C5', 40, 40, 8),
    'sch_menu_button_schedule': ('rectangle', '#2E9E5B', 40, 40, 8),
    'common_menu_button_resource': ('rectangle', ORANGE, 40, 40, 8),
    'sch_menu_button_course': ('rectangle', '#7B5BA6', 40, 40, 8),
    'student_menu_button_internship': ('rectangle', '#1A9C9C', 40, 40, 8),
    'student_menu_button_job': ('rectangle', '#D64545', 40, 40, 8),
    'sch_menu_button_question': ('rectangle', '#E0A100', 40, 40, 8),
    'sch_menu_button_join_circle': ('rectangle', '#D6568C', 40, 40, 8),
    'sch_menu_button_activity': ('rectangle', '#4356B0', 40, 40, 8),
    # title bar buttons (each has its word as contentDescription in its layout)
    'common_edit': ('rectangle', '#3F88C5', 24, 24, 4),
    'sch_head_button_create': ('rectangle', '#2E9E5B', 24, 24, 4),
    'common_new_built': ('rectangle', '#1A9C9C', 24, 24, 4),
    'sch_head_button_comment': ('rectangle', '#7B5BA6', 24, 24, 4),
    'common_del_all': ('rectangle', '#D64545', 24, 24, 4),
    'common_share_orange': ('rectangle', ORANGE, 24, 24, 4),
    'common_check_resume_button': ('rectangle', '#4356B0', 24, 24, 4),
    'common_search_magnifier_orange': ('oval', ORANGE, 24, 24, 0),
    'sch_search_bar_magnifier_orange': ('oval', '#F57C00', 24, 24, 0),
    # praise, favourite, send résumé, join/quit: off gray, on coloured
    'common_praise': ('oval', GRAY, 24, 24, 0),
    'common_already_praise': ('oval', '#E53935', 24, 24, 0),
    'common_favorite': ('rectangle', GRAY, 24, 24, 4),
    'common_favorite_orange': ('rectangle', ORANGE, 24, 24, 4),
    'common_grade_star_orange': ('rectangle', '#FFB300', 24, 24, 4),
    'stu_collect_solid_orange': ('rectangle', ORANGE, 24, 24, 4),
    'stu_send_resume_gray': ('oval', GRAY, 24, 24, 0),
    'stu_send_resume_orange': ('oval', ORANGE, 24, 24, 0),
    'common_bottom_icon_join': ('rectangle', '#2E9E5B', 24, 24, 4),
    'common_bottom_icon_quit': ('rectangle', '#D64545', 24, 24, 4),
    # video controls
    'common_play': ('oval', '#43A047', 48, 48, 0),
    'common_video_play': ('oval', '#43A047', 24, 24, 0),
    'common_video_pause': ('rectangle', '#FFB300', 24, 24, 2),
    'common_full_screen': ('rectangle', '#1E88E5', 24, 24, 2),
    'common_nomal_screen': ('rectangle', '#78909C', 24, 24, 2),
    # what stands for a missing picture, video, photo or logo
    'common_no_pic_1': ('rectangle', '#B0BEC5', 64, 64, 0),
    'common_no_pic_2': ('rectangle', '#B0BEC5', 96, 96, 0),
    'common_no_video_1': ('rectangle', '#546E7A', 64, 64, 0),
    'common_no_video_2': ('rectangle', '#546E7A', 96, 96, 0),
    'common_default_head_pic': ('oval', '#64B5F6', 40, 40, 0),
    'common_default_ent_logo': ('rectangle', '#A1887F', 40, 40, 4),
    # marks beside or over other views
    'common_res_type_pic': ('rectangle', '#1E88E5', 16, 16, 2),
    'common_res_type_video': ('rectangle', '#8E24AA', 16, 16, 2),
    'common_icon_orange_checkmark': ('oval', ORANGE, 16, 16, 0),
    'common_pic_already_choosen': ('oval', ORANGE, 24, 24, 0),
    'icon_point': ('oval', GRAY, 12, 12, 0),
    'common_filter_down': ('rectangle', DARK_GRAY, 10, 5, 0),
    'common_filter_up': ('rectangle', ORANGE, 10, 5, 0),
    'common_filter_down_orange': ('oval', ORANGE, 10, 6, 0),
    # backgrounds behind text: light, so that the text stays readable
    'ac0060_light_cell': ('rectangle', '#FFF8E1', 24, 24, 0),
    'ac0060_dark_cell': ('rectangle', '#E3F2FD', 24, 24, 0),
    'calendar_green_corner': ('rectangle', '#A5D6A7', 24, 24, 4),
    'calendar_red_corner': ('rectangle', '#EF9A9A', 24, 24, 4),
    'calendar_blue_corner': ('rectangle', '#90CAF9', 24, 24, 4),
}
# shapes with an outline: white fill, gray line
OUTLINED = {
    'common_pic_wait_to_choose': ('oval', '#FFFFFF', 24, 24, DARK_GRAY),
    'sch_course_cell_stroke': ('rectangle', '#FFFFFF', 24, 24, '#E6E6E6'),
    'common_tabbar_background': ('rectangle', '#FFFFFF', 24, 24, '#E6E6E6'),
}
# bitmaps: (colour, size px, round)
PNGS = {
    'common_icon': (ORANGE, 96, False),
    'common_choose_pic': ('#DCEDC8', 64, False),
    'icon_point_pre': (ORANGE, 12, True),
}
HEAD = '<?xml version="1.0" encoding="utf-8"?>\n<!-- stand-in art, written by tools/stand_in_art.py -->\n'
NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'


def shape(kind, colour, w, h, corner=0, stroke=None):
    body = '    <solid android:color="%s" />\n' % colour
    if stroke:
        body += '    <stroke android:width="1dp" android:color="%s" />\n' % stroke
    if corner:
        body += '    <corners android:radius="%ddp" />\n' % corner
    body += '    <size android:width="%ddp" android:height="%ddp" />\n' % (w, h)
    return '<shape %s android:shape="%s">\n%s</shape>\n' % (NS, kind, body)


def write(name, text):
    for ext in ('.xml', '.png'):
        if os.path.exists(os.path.join(res, name + ext)):
            os.remove(os.path.join(res, name + ext))
    binary = isinstance(text, bytes)
    with open(os.path.join(res, name + ('.png' if binary else '.xml')), 'wb' if binary else 'w') as out:
        out.write(text)


def png(colour, size, round_):
    r, g, b = (int(colour[i:i + 2], 16) for i in (1, 3, 5))
    rows = b''
    for y in range(size):
        rows += b'\0'
        for x in range(size):
            inside = not round_ or (x - size / 2 + .5) ** 2 + (y - size / 2 + .5) ** 2 <= (size / 2) ** 2
            rows += bytes((r, g, b, 255 if inside else 0))

    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


for name, (kind, colour, w, h, corner) in SHAPES.items():
    write(name, HEAD + shape(kind, colour, w, h, corner))
for name, (kind, colour, w, h, stroke) in OUTLINED.items():
    write(name, HEAD + shape(kind, colour, w, h, stroke=stroke))
for name, spec in PNGS.items():
    write(name, png(*spec))
# the verification button: pressed darker, disabled gray, else orange
ITEM = '    <item%s>\n        <shape>\n            <solid android:color="%s" />\n            <corners android:radius="4dp" />\n        </shape>\n    </item>\n'
write('common_orange_button_selector', HEAD + '<selector %s>\n' % NS + ITEM % (' android:state_pressed="true"', '#E67A00')
      + ITEM % (' android:state_enabled="false"', GRAY) + ITEM % ('', ORANGE) + '</selector>\n')
